/*
 * Holds everything a skill detail page shows, as a plain serializable bean. An inner
 * SkillDetailItem carries the record for one skill: owner, price, score, location, category and
 * several int flags. The outer object carries purchase terms, counts, and lists of remarks, time
 * slots, images, comments and categories. Each member is a private field whose getter and setter
 * store or return the value unchanged, with no checks or copying, so whatever fills the bean
 * decides what the fields contain. Code reaches the skill record through getSkillDetail().
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 技能详情页的Bean
 */
public class SkillDetail implements Serializable {

    /**
     * Skill 技能的相关信息
     */
    private SkillDetailItem skillDetail;

    /**
     * No constructor assigns skillDetail, so this returns null until setSkillDetail is called;
     * check for null before reading inner fields.
     */
    public SkillDetailItem getSkillDetail() {
        return skillDetail;
    }

    public void setSkillDetail(SkillDetailItem skillDetail) {
        this.skillDetail = skillDetail;
    }

    /**
     * This is a non-static inner class, so each item is bound to an enclosing SkillDetail and must
     * be created through one (outer.new SkillDetailItem()). Java serialization of an item also
     * writes that enclosing object, which works because SkillDetail is Serializable too.
     */
    public class SkillDetailItem implements Serializable {

        /**
         * Int codes such as classify, sex and mediaType read 0 when never set, so 0 cannot be told
         * apart from an absent value.
         */
        private int classify;

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }

        private String userPhone;

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        private int sex;

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * isTime, isMake, isCollect and the outer isPraise are kept as ints rather than booleans,
         * so compare them against the codes the data uses. An unset flag reads 0.
         */
        private int isTime;

        public int getIsTime() {
            return isTime;
        }

        public void setIsTime(int isTime) {
            this.isTime = isTime;
        }

        /**
         * lookNum and makeNum are counts stored as Strings, so arithmetic or numeric sorting must
         * parse them first, and the caller must handle a null or non-numeric value.
         */
        private String lookNum;

        public String getLookNum() {
            return lookNum;
        }

        public void setLookNum(String lookNum) {
            this.lookNum = lookNum;
        }

        /**
         * Kept as the raw string that was set; no date parsing or format check happens here.
         */
        private String birthday;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        private int isMake;

        public int getIsMake() {
            return isMake;
        }

        public void setIsMake(int isMake) {
            this.isMake = isMake;
        }

        /**
         * 技能id
         */
        private String ID;

        /**
         * A null ID means no id was ever set, because the field has no default.
         */
        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        /**
         * 技能描述
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * 已交易次数
         */
        private String makeNum;

        public String getMakeNum() {
            return makeNum;
        }

        public void setMakeNum(String makeNum) {
            this.makeNum = makeNum;
        }

        /**
         * 用户昵称
         */
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * 价格
         */
        private double price;

        /**
         * Held as a double, so decimal sums are not exact: 0.1 + 0.2 gives 0.30000000000000004.
         * Round or format the value before you display or compare it.
         */
        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * 优惠类型
         */
        private String preferentialType;

        public String getPreferentialType() {
            return preferentialType;
        }

        public void setPreferentialType(String preferentialType) {
            this.preferentialType = preferentialType;
        }

        /**
         * 技能评分
         */
        private float score;

        /**
         * A float that reads 0.0 when unset, which looks the same as a real score of zero.
         */
        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        /**
         * 技能标题
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * 技能头像
         */
        private String skillFaceImage;

        public String getSkillFaceImage() {
            return skillFaceImage;
        }

        public void setSkillFaceImage(String skillFaceImage) {
            this.skillFaceImage = skillFaceImage;
        }

        /**
         * 用户Id
         */
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        private double dist;

        /**
         * Reads 0.0 when unset. Nothing here records the unit or how the value is computed.
         */
        public double getDist() {
            return dist;
        }

        public void setDist(double dist) {
            this.dist = dist;
        }

        private int mediaType;

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        /**
         * A plain int that is only stored and returned; this class attaches no meaning to its
         * values.
         */
        private int authentication;

        public int getAuthentication() {
            return authentication;
        }

        public void setAuthentication(int authentication) {
            this.authentication = authentication;
        }

        /**
         * 技能类型
         */
        private int skillType;

        /**
         * This skillType belongs to the inner record and is separate from the outer
         * SkillDetail.skillType. Setting one leaves the other unchanged.
         */
        public int getSkillType() {
            return skillType;
        }

        public void setSkillType(int skillType) {
            this.skillType = skillType;
        }

        //是否收藏
        private int isCollect;

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        /**
         * The address, city and province strings are stored independently. Nothing here keeps them
         * consistent with each other or with dist.
         */
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        private String province;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        private String refreshTime;

        public String getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }


        /**
         * The inner expressFee is a double, while the outer SkillDetail has its own String
         * expressFee. They are independent fields of different types, so read the one your data
         * source fills.
         */
        private double expressFee;

        public double getExpressFee() {
            return expressFee;
        }

        public void setExpressFee(double expressFee) {
            this.expressFee = expressFee;
        }

        /**
         * Independent of the outer SkillDetail.exemptionId. Both are Strings, but setting one does
         * not update the other.
         */
        private String exemptionId;

        public String getExemptionId() {
            return exemptionId;
        }

        public void setExemptionId(String exemptionId) {
            this.exemptionId = exemptionId;
        }

        private String className;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * A count kept as an int, unlike the String counts makeNum and lookNum. It reads 0 when
         * unset.
         */
        private int saleAmount;

        public int getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(int saleAmount) {
            this.saleAmount = saleAmount;
        }

        private String parentClassName;

        public String getParentClassName() {
            return parentClassName;
        }

        public void setParentClassName(String parentClassName) {
            this.parentClassName = parentClassName;
        }

    }

    /**
     * 技能对应的服务类型(规格)
     */
    private String standard;

    /**
     * A String that is null until set. The getter returns it as stored, without trimming or
     * parsing.
     */
    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    /**
     * The field and its accessors are spelled compsanyName. Any mapping of incoming data by name
     * has to use exactly this spelling to fill it.
     */
    private String compsanyName;

    public String getCompsanyName() {
        return compsanyName;
    }

    public void setCompsanyName(String compsanyName) {
        this.compsanyName = compsanyName;
    }

    private String companyUrl;

    public String getCompanyUrl() {
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    private String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Unlike the inner double price, retailPrice, minNum, totalNum and tax are Strings, so parse
     * them before any arithmetic.
     */
    private String retailPrice;

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    private String minNum;

    public String getMinNum() {
        return minNum;
    }

    public void setMinNum(String minNum) {
        this.minNum = minNum;
    }

    private String backTime;

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    private String shipmentsCity;

    public String getShipmentsCity() {
        return shipmentsCity;
    }

    public void setShipmentsCity(String shipmentsCity) {
        this.shipmentsCity = shipmentsCity;
    }

    private String exemption;

    public String getExemption() {
        return exemption;
    }

    public void setExemption(String exemption) {
        this.exemption = exemption;
    }

    private String business;

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    private String tax;

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    private String totalNum;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    private ArrayList<Remark> remark_list;

    /**
     * List getters return the stored ArrayList itself, not a copy, so changes made through the
     * returned list alter this bean. Every list field is null, not empty, until it is set.
     */
    public ArrayList<Remark> getRemark_list() {
        return remark_list;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list also
     * show through this bean.
     */
    public void setRemark_list(ArrayList<Remark> remark_list) {
        this.remark_list = remark_list;
    }

    private String h5Url;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    private String mediaUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * 技能点赞数量
     */
    private String praiseNum;

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * 是否被点赞
     */
    private int isPraise;

    /**
     * Reads 0 when unset. praiseNum is a separate field, and nothing here adjusts it when this
     * flag changes.
     */
    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    private ArrayList<Time> skill_time;

    public ArrayList<Time> getSkill_time() {
        return skill_time;
    }

    public void setSkill_time(ArrayList<Time> skill_time) {
        this.skill_time = skill_time;
    }

    /**
     * 服务图集
     */
    private ArrayList<Image> images;

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    /**
     * 评论列表
     */
    private ArrayList<Comment> comment_list;

    public ArrayList<Comment> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<Comment> comment_list) {
        this.comment_list = comment_list;
    }

    private double deposit;

    /**
     * A double that reads 0.0 when unset, so a missing deposit looks the same as a zero deposit.
     */
    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    private int skillType;

    /**
     * The outer skillType, independent of the inner SkillDetailItem.skillType of the same name.
     */
    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }

    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    private int putawayNum;

    /**
     * An int count that reads 0 when unset.
     */
    public int getPutawayNum() {
        return putawayNum;
    }

    public void setPutawayNum(int putawayNum) {
        this.putawayNum = putawayNum;
    }

    private ArrayList<Category> categoryList;

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }

    private String expressFee;

    /**
     * The outer expressFee is a String, whereas SkillDetailItem.getExpressFee returns a double.
     */
    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    private String exemptionId;

    public String getExemptionId() {
        return exemptionId;
    }

    public void setExemptionId(String exemptionId) {
        this.exemptionId = exemptionId;
    }

    private String commentNum;

    /**
     * A count held as a String. Nothing here keeps it equal to comment_list's size.
     */
    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }


}
