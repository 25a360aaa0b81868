/*
 * Holds the full listing-detail reply. Next to the base response fields, it keeps the HunterDetail
 * record, the image gallery, optional video and share URLs, reviews and their count, recommended
 * listings and active shoots. It implements Chuzu, so the share popup can take it. Passing it in
 * an Intent serializes the whole object graph, so HunterDetail and every element held in these
 * lists, including Skill and ShootEntity elements, must be Serializable, or Java serialization
 * throws NotSerializableException.
 */
package com.jalribex.freetime.hunter.entity;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 猎物详情（skill.do item_detail 的回复）。
 * 经 Intent 传给参与、开猎页面，所以它和它带的对象都要可序列化。
 */
public class HunterEntity extends BaseResponse implements Chuzu {
    /**
     * This field is never initialized here, so it is null unless filled; check it before calling
     * its getters.
     */
    private HunterDetail skillDetail;
    /** 猎物图集，第一张是封面 */
    private ArrayList<Image> images;
    /** 视频地址，图片猎物为空 */
    private String mediaUrl;
    /** 分享页 */
    private String h5Url;
    private List<Comment> comment_list;
    /**
     * This count is separate from comment_list and is not derived from the list's size, so it can
     * be larger than the number of reviews carried.
     */
    private int commentNum;
    /** 同类推荐 */
    private List<Skill> industryList;
    /** 进行中的赛场 */
    private List<ShootEntity> shootList;

    public HunterDetail getSkillDetail() {
        return skillDetail;
    }

    /**
     * The first element is the cover; a null or empty list leaves no cover image.
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public List<Comment> getComment_list() {
        return comment_list;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public List<Skill> getIndustryList() {
        return industryList;
    }

    public List<ShootEntity> getShootList() {
        return shootList;
    }

    /**
     * 猎物本身的信息。
     */
    public static class HunterDetail implements Serializable {
        /** 分类 id */
        public String classId;
        /** 包邮地区名，";" 分隔 */
        public String exemption;
        /** 2 诚信会员 */
        public int isGuarantee;
        /** 各参猎人数的价格 */
        public List<PriceModel> personArray;
        /** 显示价格 */
        public String price;
        /** 卖家设定的价格 */
        public String skillPrice;
        private String skillId;
        /** 卖家 */
        private String userId;
        private String nickname;
        /** 卖家头像 */
        private String skillFaceImage;
        private String birthday;
        /**
         * sex, skillType, mediaType and the is* fields are int codes stored as received; this
         * class does not interpret them.
         */
        private int sex;
        private String title;
        private String content;
        private String unit;
        private String className;
        private String parentClassName;
        private int skillType;
        private int mediaType;
        /**
         * The rating is a float, and lookNum, saleAmount and totalNum are independent counts; none
         * is computed from another.
         */
        private float score;
        private int lookNum;
        /** 销量 */
        private int saleAmount;
        /** 库存 */
        private int totalNum;
        private int freeCount;
        private String province;
        private String city;
        private String address;
        /** 与卖家的关系，见详情页 */
        private int isMake;
        private int isCollect;
        private int isCoupon;
        /** 1 只到店（线下） */
        private int isOnlyDoor;
        private int isHotMerchant;
        private int authentication;
        /**
         * expressType and expressFee are stored as received; nothing here chooses between the fee
         * and the fee-free areas.
         */
        private int expressType;
        /** 运费 */
        private double expressFee;
        /** 包邮地区 id，";" 分隔 */
        private String exemptionId;
        /**
         * Fee-free areas appear three ways: exemption holds names, exemptionId holds ids (both
         * ";"-separated text), and this list holds per-area fee entries. Nothing keeps them in
         * step, so "1;5" in exemptionId need not match this list.
         */
        private List<ExemptionModel> exemptionList;
        /** 赛场优惠金额 */
        private double shootingDiscountsAmount;
        /**
         * A single coupon, or null; isCoupon is a separate int and is not derived from it.
         */
        private Coupon coupon;
        /**
         * When publishing, each Category becomes a "name,stock,key" record through toHunterString.
         */
        private List<Category> categoryList;
        /**
         * The field name is spelled as shown; each DescriptionEntity becomes a "title,content,key"
         * record through its toString.
         */
        private List<DescriptionEntity> skillDescrption;

        public String getSkillId() {
            return skillId;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSkillFaceImage() {
            return skillFaceImage;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getSex() {
            return sex;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUnit() {
            return unit;
        }

        public String getClassName() {
            return className;
        }

        public String getParentClassName() {
            return parentClassName;
        }

        public int getSkillType() {
            return skillType;
        }

        public int getMediaType() {
            return mediaType;
        }

        public float getScore() {
            return score;
        }

        public int getLookNum() {
            return lookNum;
        }

        public int getSaleAmount() {
            return saleAmount;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getFreeCount() {
            return freeCount;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public int getIsMake() {
            return isMake;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public int getIsCoupon() {
            return isCoupon;
        }

        public int getIsOnlyDoor() {
            return isOnlyDoor;
        }

        public int getIsHotMerchant() {
            return isHotMerchant;
        }

        public int getAuthentication() {
            return authentication;
        }

        public int getExpressType() {
            return expressType;
        }

        public double getExpressFee() {
            return expressFee;
        }

        public String getExemptionId() {
            return exemptionId;
        }

        public List<ExemptionModel> getExemptionList() {
            return exemptionList;
        }

        public double getShootingDiscountsAmount() {
            return shootingDiscountsAmount;
        }

        public Coupon getCoupon() {
            return coupon;
        }

        /**
         * Returns the list itself, not a copy, so changing it changes this detail.
         */
        public List<Category> getCategoryList() {
            return categoryList;
        }

        public List<DescriptionEntity> getSkillDescrption() {
            return skillDescrption;
        }
    }
}
