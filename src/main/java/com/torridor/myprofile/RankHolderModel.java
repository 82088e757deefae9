/*
 * Holds one leaderboard entry, fixed at construction: rank, email, first name and coins, all
 * strings.
 */
package com.torridor.myprofile;

/** One row of the points leaderboard ("top_five_rank"). */
public class RankHolderModel {

    private String rank;
    /**
     * Set only through the constructor, with no getter.
     */
    private String email;
    private String firstName;
    private String coins;

    public RankHolderModel(String rank, String email, String firstName, String coins) {
        this.rank = rank;
        this.email = email;
        this.firstName = firstName;
        this.coins = coins;
    }

    public String getRank() {
        return rank;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCoins() {
        return coins;
    }
}
