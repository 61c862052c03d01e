/*
 * Realm record of the signed-in account, keyed by customer id and linking to its events, actual
 * state, user info and helper. The static methods treat the first stored User as the logged-in
 * one. saveLoggedInUser marks and upserts it, updateActualState swaps its linked state,
 * updateToken edits its token, and removeUser deletes it together with its linked records. Each of
 * these opens its own write transactions on the default Realm.
 */
package zing.com.zing.zing.core.realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;
import java.util.List;

@RealmClass
public class User extends RealmObject implements Serializable {
  @PrimaryKey private Long customerId;
  private String token;
  private Boolean admin;
  private RealmList<Event> lastEvens;
  private Boolean loggedIn;
  private String timezone;
  private ActualState actualState;
  private UserInfo userInfo;
  private Helper helper;

  public User() {}

  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public RealmList<Event> getLastEvens() {
    return lastEvens;
  }

  /**
   * The given list is copied into a fresh RealmList, which replaces any previous list instead of
   * appending to it.
   */
  public void setLastEvens(List<Event> lastEvens) {
    this.lastEvens = new RealmList<>();
    this.lastEvens.addAll(lastEvens);
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public Long getCustomerId() {
    return customerId;
  }

  public void setCustomerId(Long customerId) {
    this.customerId = customerId;
  }

  public Boolean getAdmin() {
    return admin;
  }

  public void setAdmin(Boolean admin) {
    this.admin = admin;
  }

  public Boolean getLoggedIn() {
    return loggedIn;
  }

  public void setLoggedIn(Boolean loggedIn) {
    this.loggedIn = loggedIn;
  }

  public ActualState getActualState() {
    return actualState;
  }

  public void setActualState(ActualState actualState) {
    this.actualState = actualState;
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo info) {
    userInfo = info;
  }

  public Helper getHelper() {
    // A missing helper yields a new unmanaged Helper that is not linked to this user, so changes
    // to it are not kept on the user unless it is passed to setHelper.
    if (helper == null) return new Helper();
    return helper;
  }

  public void setHelper(Helper helper) {
    this.helper = helper;
  }

  public static User getLoggedInUser() {
    Realm realm = Realm.getDefaultInstance();
    return realm.where(User.class).findFirst();
  }

  public static void removeUser(User user) {

    if (user == null) return;
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // Linked UserInfo and ActualState are deleted explicitly because deleting the user removes
    // only the links to them, not the objects themselves.
    if (user.getUserInfo() != null) {
      user.getUserInfo().deleteFromRealm();
    }
    if (user.getActualState() != null) {
      user.getActualState().deleteFromRealm();
    }
    user.deleteFromRealm();
    realm.commitTransaction();
    realm.close();
  }

  public static void saveLoggedInUser(User loggedInUser) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    loggedInUser.setLoggedIn(true);
    realm.copyToRealmOrUpdate(loggedInUser);
    realm.commitTransaction();
    realm.close();
  }

  public static void updateActualState(User user, ActualState actualState) {

    if (!user.isValid() || actualState == null) {
      return;
    }

    Realm realm = Realm.getDefaultInstance();
    // The old state is deleted first so that replacing it does not leave an orphaned ActualState
    // record; the new state is then upserted and linked in separate transactions.
    if (user.getActualState() != null) {
      realm.beginTransaction();
      user.getActualState().deleteFromRealm();
      realm.commitTransaction();
    }
    realm.beginTransaction();
    ActualState realmSavedActualState = realm.copyToRealmOrUpdate(actualState);
    realm.commitTransaction();
    if (realmSavedActualState.isValid()) {
      realm.beginTransaction();
      user.setActualState(realmSavedActualState);
      realm.commitTransaction();
    }
    realm.close();
  }

  public static void updateToken(String token) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // A stored user must exist here, since the result is used without a null check; looking it up
    // inside the transaction lets its managed token be edited.
    User user = User.getLoggedInUser();
    user.setToken(token);
    realm.commitTransaction();
    realm.close();
  }
}
