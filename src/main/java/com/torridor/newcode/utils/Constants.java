package com.torridor.newcode.utils;

/** Build-wide settings: the branch this build is made for ("" = no fixed branch). */
public class Constants {

    public static String BRANCH_ID = "";
}
