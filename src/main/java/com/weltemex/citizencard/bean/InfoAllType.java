/*
 * One response type serves every action. Gson leaves each part the answer lacks as null, so a
 * caller must null-check the part its action fills, and respInfo for the status, before use. The
 * nested UserApp and RechargeOrder hold the user's details and a page of Values orders.
 */
package com.weltemex.citizencard.bean;

import java.util.ArrayList;
import java.util.List;

/** The common answer of the app's actions; each action fills the parts it has. */
public class InfoAllType {
    private RespInfo respInfo;
    private UserApp userApp;
    private RechargeOrder rechargeOrder;
    private String[] values;
    private ArrayList<ArticleList> articleList;
    private List<SerachSpaceList> serachSpaceList;
    /**
     * store is a single shop and storeAppList a list of them; both use StoreAppList.
     */
    private StoreAppList store;
    private List<StoreAppList> storeAppList;
    private List<StoreTypeList> storeTypeList;
    private List<DistrictAppList> districtAppList;

    public RespInfo getRespInfo() {
        return respInfo;
    }

    public UserApp getUserApp() {
        return userApp;
    }

    public RechargeOrder getRechargeOrder() {
        return rechargeOrder;
    }

    public String[] getValues() {
        return values;
    }

    public ArrayList<ArticleList> getArticleList() {
        return articleList;
    }

    public List<SerachSpaceList> getSerachSpaceList() {
        return serachSpaceList;
    }

    public StoreAppList getStore() {
        return store;
    }

    public List<StoreAppList> getStoreAppList() {
        return storeAppList;
    }

    public List<StoreTypeList> getStoreTypeList() {
        return storeTypeList;
    }

    public List<DistrictAppList> getDistrictAppList() {
        return districtAppList;
    }

    /** The user's details (gender "1" male, "2" female). */
    public static class UserApp {
        /**
         * All fields are strings as sent, gender included, and there are no setters.
         */
        private String mobile;
        private String realName;
        private String email;
        private String gender;
        private String address;

        public String getMobile() {
            return mobile;
        }

        public String getRealName() {
            return realName;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getAddress() {
            return address;
        }
    }

    /** One page of recharge orders. */
    public static class RechargeOrder {
        /**
         * The orders sit under the key value, not values as in the outer class.
         */
        private List<Values> value;

        public List<Values> getValue() {
            return value;
        }
    }
}
