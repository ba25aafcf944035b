/*
 * Read-only user profile: identity, contact number, points, several integer type, role and status
 * codes, an openId, an expire string and a nested ability model. No field has a setter.
 */
package com.velbenor.app.velbenor.bean;

public class UserBean {
    private int id;
    private String name;
    private String imgUrl;
    private String cellphoneNumber;
    private int points;
    private int userType;
    /**
     * AudioPlayer.move reads userRole: with role 1, level-1 queue entries are skipped, just as
     * when no user is present.
     */
    private int userRole;
    private int registerStatus;
    private String openId;
    private String expire;
    private AbilityModelBean abilityModel;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCellphoneNumber() {
        return cellphoneNumber;
    }

    public int getPoints() {
        return points;
    }

    public int getUserType() {
        return userType;
    }

    public int getUserRole() {
        return userRole;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public String getOpenId() {
        return openId;
    }

    public String getExpire() {
        return expire;
    }

    public AbilityModelBean getAbilityModel() {
        return abilityModel;
    }

    /**
     * Holds five read-only double scores: talk, study, amuse, sing and play. getAbilityModel
     * returns null when no model was set.
     */
    public static class AbilityModelBean {
        private double talk;
        private double study;
        private double amuse;
        private double sing;
        private double play;

        public double getTalk() {
            return talk;
        }

        public double getStudy() {
            return study;
        }

        public double getAmuse() {
            return amuse;
        }

        public double getSing() {
            return sing;
        }

        public double getPlay() {
            return play;
        }
    }
}
