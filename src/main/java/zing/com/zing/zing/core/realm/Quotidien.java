/*
 * Realm records of time spans, keyed by their start value, each carrying an end, blocked, normal
 * and alarmed flags, a location, a customer id and an index. saveInRealM stamps one index onto a
 * whole batch and upserts it in a single transaction. getAllModels reads every stored span, and
 * removeAllModels deletes them all in one transaction.
 */
package zing.com.zing.zing.core.realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class Quotidien extends RealmObject {
  /**
   * Start is the primary key, so saving a span with an existing start replaces the stored one
   * rather than adding a second record.
   */
  @PrimaryKey private Long start;
  private Long end;
  private Boolean blocked;
  private Boolean normal;
  private String location;
  private String customerId;
  private Boolean alarmed;
  private int index;

  public Quotidien() {}

  public void setIndex(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public Long getStart() {
    return start;
  }

  public void setStart(Long start) {
    this.start = start;
  }

  public Long getEnd() {
    return end;
  }

  public void setEnd(Long end) {
    this.end = end;
  }

  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public Boolean getAlarmed() {
    return alarmed;
  }

  public void setAlarmed(Boolean alarmed) {
    this.alarmed = alarmed;
  }

  public Boolean getBlocked() {
    return blocked;
  }

  public void setBlocked(Boolean blocked) {
    this.blocked = blocked;
  }

  public Boolean getNormal() {
    return normal;
  }

  public void setNormal(Boolean normal) {
    this.normal = normal;
  }

  public static void saveInRealM(List<Quotidien> myListOfItems, int index) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // Every item gets the same index before it is copied; for example, saving three spans with
    // index 2 leaves all three with index 2 and overwrites any older index on stored spans with
    // the same start.
    for (int i = 0; i < myListOfItems.size(); i++) {
      myListOfItems.get(i).setIndex(index);
      realm.copyToRealmOrUpdate(myListOfItems.get(i));
    }

    realm.commitTransaction();
  }

  public static List<Quotidien> getAllModels() {
    Realm realm = Realm.getDefaultInstance();
    return realm.where(Quotidien.class).findAll();
  }

  public static void removeAllModels() {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    realm.where(Quotidien.class).findAll().deleteAllFromRealm();
    realm.commitTransaction();
  }
}
