/*
 * Plain data holder grouping a user's name, email, gender and facebookID strings.
 */
package com.raltelio.algorithm;

public class User {

    public String name;
    public String email;
    public String gender;
    public String facebookID;
}
