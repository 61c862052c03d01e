/*
 * Realm record of a person's profile, keyed by account id, holding first and last name,
 * organization, phone number, sex, state and a life-habits status, all as strings. User links to
 * it through its userInfo field, and User.removeUser deletes it together with its user. Because it
 * is also Serializable, it can be passed outside Realm in serialized form.
 */
package zing.com.zing.zing.core.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class UserInfo extends RealmObject implements Serializable {

  /**
   * Account id is the primary key, so upserting a profile with an existing id replaces the stored
   * one.
   */
  @PrimaryKey private String accountId;
  private String firstName;
  private String lastName;
  private String organization;
  private String phoneNumber;
  private String sex;
  private String state;
  private String lifeHabitsStatus;

  public UserInfo() {}

  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getOrganization() {
    return organization;
  }

  public void setOrganization(String organization) {
    this.organization = organization;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public String getSex() {
    return sex;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getLifeHabitsStatus() {
    return lifeHabitsStatus;
  }

  public void setLifeHabitsStatus(String lifeHabitsStatus) {
    this.lifeHabitsStatus = lifeHabitsStatus;
  }
}
