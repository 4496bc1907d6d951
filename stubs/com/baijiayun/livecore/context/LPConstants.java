// Stand-in for the Baijiayun live SDK (a host program for live classrooms): user roles.
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType {
        Student
    }
}
