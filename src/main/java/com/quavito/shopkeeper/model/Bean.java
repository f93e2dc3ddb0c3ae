/*
 * Holds user, account, paging, investment, credit-check, family and asset, contact, payment and
 * product values in one mutable object. Fields start as null, zero or false and are filled one at
 * a time through setters. Apart from the three addContact methods, each public method reads or
 * writes exactly one field, so nothing is derived, validated or kept consistent between related
 * fields. Amounts, dates, counts and flags such as isHasCar are stored as raw Strings, leaving
 * parsing and checks to callers. Lists, arrays and the map are held by reference, so a caller that
 * keeps the object it passed in can still change what this bean holds.
 */
package com.quavito.shopkeeper.model;

import com.quavito.shopkeeper.entity.ChildEntity;
import com.quavito.shopkeeper.entity.ContacterInfo;
import com.quavito.shopkeeper.entity.ExpenseArrayEntity;
import com.quavito.shopkeeper.entity.IncomeArrayEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements Serializable so the whole object, including lists, arrays and the extension map, can
 * be written as one unit. Java serialization then succeeds only if each non-null element and the
 * concrete list and map objects are themselves serializable, and any field added to this class
 * travels with it.
 */
public class Bean implements Serializable {
    /**
     * Copied in and out unchanged. As with every String field here, the setter only assigns, so no
     * set of allowed values is checked and null or empty text is accepted.
     */
    private String uploadType;
    /**
     * 商户相关
     */
    private String businessArea;// 所在区域
    /**
     * Primitive int, so an unset message id reads as 0 rather than null, and callers cannot tell
     * "not set" from an id of 0.
     */
    private int messageId;// 消息id
    /**
     * Status and the isHas answer below are plain Strings, so their accepted values are fixed by
     * the code that sets and reads them, not by this class.
     */
    private String status;// 状态
    private String isHas;// 是否有
    /**
     * areaId and businessArea are separate Strings; setting one does not fill or check the other.
     */
    private String areaId;

    /**
     * 用户相关
     */
    private String mobile;// 手机号
    /**
     * Kept separate from idCode in the credit section. Setting one leaves the other untouched, so
     * code filling this bean must set whichever field the consumer reads.
     */
    private String identity;// 身份证
    /**
     * uname, name and realName are three independent fields, and none is ever copied from another.
     */
    private String uname;// 用户名
    /**
     * password, txPassword and newPwd are held as ordinary Strings for the life of the object and
     * are included when the object is serialized, because none is marked transient.
     */
    private String password;// 密码
    private String captcha;// 验证码
    /**
     * Only stored and returned by its accessors; this class never builds or reads it for any other
     * purpose.
     */
    private String cookie;// cookie
    private String txPassword;// 支付密码
    private String bankNum;// 银行卡号
    private String bankId;// 银行卡Id
    private String name;
    private String phoneNumber;
    private String id;
    /**
     * cardId, bankId and bankNum are three separate Strings with their own accessors, and a value
     * set on one is not visible through the others.
     */
    private String cardId;
    private String code;
    private String inviteCode;


    private String newPwd;// 修改登录密码
    /**
     * Withdrawal amount kept as text. A value like "100.50" reaches the reader exactly as set,
     * with no rounding, number check or sign check.
     */
    private String withdrawAmt;//提现金额

    /**
     * 分页相关
     */
    private int from;// 范围
    /**
     * Together with from, size defaults to 0 on a new object. A caller that never sets paging
     * values therefore passes from 0 and size 0 rather than null, and negative values are stored
     * unchecked.
     */
    private int size;
    /**
     * order and orderType are independent Strings; nothing here pairs them or checks that one is
     * set when the other is.
     */
    private String order;
    private String orderType;
    // 理财相关
    private String planType;// 类型
    /**
     * bidAmount and bidAmt are distinct fields with separate accessors, so a value set on one is
     * never seen through the other.
     */
    private String bidAmount;// 认购金额
    private String timeLimit;// 投资期限
    /**
     * timeLimit and rateLimit are text, so a rate such as "8.5" or a term such as "12" passes
     * through as set, with any unit left to the caller.
     */
    private String rateLimit;// 利率
    private String bidAmt;// 最低投资金额
    private String depositAmt;
    private String transType;
    // 其他
    private String amount;
    private String orderId;
    private String detailsId;// 线上资产ID
    private String couponsId;
    private String loanId;
    /**
     * inspectionId here and inspctionId in the credit section are two distinct fields. Writing
     * either leaves the other unchanged, null until set on its own.
     */
    private String inspectionId;
    /**
     * Unlike the other ids, which are Strings, incomeId is an int and starts at 0.
     */
    private int incomeId;
    // 征信认证
    private String creditId;
    private String inspctionId;
    private String guaranteedId;
    private String creditRecordId;
    private String hibit;
    private String familyId;
    private String realName;
    private String idCode;// 身份证
    private String assetType;// 资产类型
    private String companyName;// 公司名
    private String currentPosition;// 当前职位
    /**
     * Headcount stored as a String, so both "50" and "50-100" are accepted unchanged; nothing here
     * parses it.
     */
    private String companyPopulation;// 公司人数
    private String joinDate;// 入职时间
    private String companyPhoneNumber;
    private String companyPlace;
    /**
     * Independent of isHasJob1 to isHasJob3, which the addContact methods fill. Those methods
     * never touch this field.
     */
    private String isHasJob;
    /**
     * The array is stored and returned by reference, so changes a caller makes to it after
     * setJobProvePhoto show up here. Null means no array was set.
     */
    private String[] jobProvePhoto;
    private String businessId;

    /**
     * photos and the hasPhoto flag are set separately, so hasPhoto can disagree with whether
     * photos is null or empty; nothing here reconciles them.
     */
    private String[] photos;
    private String hasPhoto;
    private String hasTradingCertificate;
    private String submitType;
    /**
     * paymentDate, like joinDate, is a String with no format enforced or parsed here.
     */
    private String paymentDate;
    private String version;
    private String IDAdress;
    private String nativeRegionCode;// 籍贯地址代码
    private String nativeAddress;// 籍贯地址
    private String domain;
    private String idPlace;// 身份证发证地点
    private String phoneZoneCode;// 电话的区号

    // 家庭及资产
    private String isMarried;
    private String familyAddress;
    private String liveAddress;
    private String isHasSupportElder;
    /**
     * The count is kept as a String, separate from the generations list. Setting a list of three
     * ChildEntity items does not change this value, so a reader may see "2" alongside three
     * entries unless both are set together.
     */
    private String generationCount;
    /**
     * The list is stored as given, not copied. The getter returns the same ArrayList, so adding to
     * it through either reference changes what this bean holds and what gets serialized.
     */
    private ArrayList<ChildEntity> generations;
    private String education;
    private String isHasHouse;
    private String houseType;
    /**
     * Worth values are set apart from their isHas flags. A worth left over from an earlier set
     * stays after the matching flag changes, because nothing clears it.
     */
    private String houseWorth;
    private String isHasCar;
    private String carType;
    private String carNumber;
    private String isHasMoneyManage;
    private String moneyManageWorth;
    private String isHasFundsOrStock;
    private String isHasFutureGood;
    private String futureGoodWorth;
    private String isHasInsurance;
    private String insuranceWorth;
    private String guarantorInAndExId;
    /**
     * The expense and income lists are independent ArrayLists held by reference. They are null
     * until set, so readers must handle null as well as an empty list.
     */
    private ArrayList<ExpenseArrayEntity> expenseArray;
    private ArrayList<IncomeArrayEntity> incomeArray;

    // 联系人
    private ArrayList<ContacterInfo> contacts;
    /**
     * Each contact occupies one numbered slot across six fields: name, mobile, relationship,
     * isLocal, isKnow and isHasJob. addContactN writes all six of slot N at once, while the
     * individual setters can change one field of a slot alone.
     */
    private String contactName1;
    private String contactName2;
    private String contactName3;
    private String mobile1;
    private String mobile2;
    private String mobile3;
    private String relationship1;
    private String relationship2;
    private String relationship3;
    private String isLocal1;
    private String isLocal2;
    private String isLocal3;
    private String isKnow1;
    private String isKnow2;
    private String isKnow3;
    private String isHasJob1;
    private String isHasJob2;
    private String isHasJob3;

    // 支付
    private String inspectionBounty;// 悬赏金额
    private String supposeProfit;// 预计收益
    private String securityAmt;// 支付保证金
    private String payAmt;
    private String guaQuota;
    private String guaranteeAmt;
    private String userId;

    private String usageDes;// 借款资金用途
    private String summary;
    /**
     * A general type String, distinct from planType, assetType, houseType, carType, transType,
     * orderType, submitType, uploadType and extensionType. Each has its own accessors, and they
     * share no values.
     */
    private String type;

    /**
     * Set independently of isHasFundsOrStock, so a worth can be present while the flag says
     * otherwise.
     */
    private String fundsOrStockWorth;
    /**
     * address and regionCode are distinct from nativeAddress and nativeRegionCode, and from
     * familyAddress, liveAddress and companyPlace; nothing copies between them.
     */
    private String address;
    private String regionCode;
    /**
     * The only boolean field. It is false on a new object until setIsSingle(true) is called.
     */
    private boolean isSingle;

    /**
     * mainType, subType1 and subType2 are independent Strings. Setting mainType does not clear or
     * check the subtypes, so a subtype from an earlier use of the same object remains.
     */
    private String mainType; // Product主分类
    private String subType1;// Product 子分类
    private String subType2;// Product 子分类
    private String businessInfoBin;

    /**
     * Name and value are set separately, and nothing checks that a value has a matching name, so
     * callers must set both.
     */
    private String linkColumeName;
    private String linkColumeValue;

    /**
     * The six property names in this group line up with the six values below: ProductName, Period,
     * First, Second, Third and ExperienceTerm. Each name and each value is its own field, so
     * keeping a name paired with its value is up to the caller.
     */
    private String propsNameProductName;
    private String propsNamePeriod;
    private String propsNameFirst;
    private String propsNameSecond;
    private String propsNameThird;
    private String propsNameExperienceTerm;
    private String propsValueProductName;
    private String propsValuePeriod;
    private String propsValueFirst;
    private String propsValueSecond;
    private String propsValueThird;
    private String propsValueExperienceTerm;

    // 拓展用字段
    private String extensionType;
    /**
     * The map is stored by reference and is null until set. Entries added through the map returned
     * by getExtensionProperties go straight into this bean's map, and the map's own class decides
     * ordering and whether null keys are allowed.
     */
    private Map<String, String> extensionProperties;

    public String getExtensionType() {
        return extensionType;
    }

    public void setExtensionType(String extensionType) {
        this.extensionType = extensionType;
    }

    public Map<String, String> getExtensionProperties() {
        return extensionProperties;
    }

    /**
     * Replaces the whole map. The earlier map is dropped, not merged, so entries set before are
     * lost unless the new map contains them.
     */
    public void setExtensionProperties(Map<String, String> extensionProperties) {
        this.extensionProperties = extensionProperties;
    }

    /**
     * The getter is isSingle() while the setter is setIsSingle(), so code that looks accessors up
     * by name has to use these exact names.
     */
    public boolean isSingle() {
        return isSingle;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public String getLinkColumeValue() {
        return linkColumeValue;
    }

    public void setLinkColumeValue(String linkColumeValue) {
        this.linkColumeValue = linkColumeValue;
    }

    public String getLinkColumeName() {
        return linkColumeName;
    }

    public void setLinkColumeName(String linkColumeName) {
        this.linkColumeName = linkColumeName;
    }


    public String getSubType2() {
        return subType2;
    }

    public void setSubType2(String subType2) {
        this.subType2 = subType2;
    }

    public String getSubType1() {
        return subType1;
    }

    public void setSubType1(String subType1) {
        this.subType1 = subType1;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBusinessInfoBin() {
        return businessInfoBin;
    }

    public void setBusinessInfoBin(String businessInfoBin) {
        this.businessInfoBin = businessInfoBin;
    }

    public String getUsageDes() {
        return usageDes;
    }

    public void setUsageDes(String usageDes) {
        this.usageDes = usageDes;
    }

    public String getPhoneZoneCode() {
        return phoneZoneCode;
    }

    public void setPhoneZoneCode(String phoneZoneCode) {
        this.phoneZoneCode = phoneZoneCode;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * busiCode and busiName are declared among the methods rather than with the other fields. They
     * are still ordinary instance fields, null until set and serialized like the rest.
     */
    private String busiCode;

    private String busiName;

    public String getBusiCode() {
        return busiCode;
    }

    public String getBusiName() {
        return busiName;
    }

    public void setBusiName(String busiName) {
        this.busiName = busiName;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getIsMarried() {
        return isMarried;
    }

    public void setIsMarried(String isMarried) {
        this.isMarried = isMarried;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getIsHasJob() {
        return isHasJob;
    }

    public void setIsHasJob(String isHasJob) {
        this.isHasJob = isHasJob;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getCompanyPopulation() {
        return companyPopulation;
    }

    public void setCompanyPopulation(String companyPopulation) {
        this.companyPopulation = companyPopulation;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String[] getJobProvePhoto() {
        return jobProvePhoto;
    }

    /**
     * Replaces the array reference without copying; passing null clears it.
     */
    public void setJobProvePhoto(String[] jobProvePhoto) {
        this.jobProvePhoto = jobProvePhoto;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getCompanyPhoneNumber() {
        return companyPhoneNumber;
    }

    public void setCompanyPhoneNumber(String companyPhoneNumber) {
        this.companyPhoneNumber = companyPhoneNumber;
    }

    public String getCompanyPlace() {
        return companyPlace;
    }

    public void setCompanyPlace(String companyPlace) {
        this.companyPlace = companyPlace;
    }

    public String getIsHasHouse() {
        return isHasHouse;
    }

    public void setIsHasHouse(String isHasHouse) {
        this.isHasHouse = isHasHouse;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseWorth() {
        return houseWorth;
    }

    public void setHouseWorth(String houseWorth) {
        this.houseWorth = houseWorth;
    }

    public String getIsHasCar() {
        return isHasCar;
    }

    public void setIsHasCar(String isHasCar) {
        this.isHasCar = isHasCar;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getIsHasMoneyManage() {
        return isHasMoneyManage;
    }

    public void setIsHasMoneyManage(String isHasMoneyManage) {
        this.isHasMoneyManage = isHasMoneyManage;
    }

    public String getMoneyManageWorth() {
        return moneyManageWorth;
    }

    public void setMoneyManageWorth(String moneyManageWorth) {
        this.moneyManageWorth = moneyManageWorth;
    }

    public String getIsHasFundsOrStock() {
        return isHasFundsOrStock;
    }

    public void setIsHasFundsOrStock(String isHasFundsOrStock) {
        this.isHasFundsOrStock = isHasFundsOrStock;
    }

    public String getFundsOrStockWorth() {
        return fundsOrStockWorth;
    }

    public void setFundsOrStockWorth(String fundsOrStockWorth) {
        this.fundsOrStockWorth = fundsOrStockWorth;
    }

    public String getIsHasFutureGood() {
        return isHasFutureGood;
    }

    public void setIsHasFutureGood(String isHasFutureGood) {
        this.isHasFutureGood = isHasFutureGood;
    }

    public String getFutureGoodWorth() {
        return futureGoodWorth;
    }

    public void setFutureGoodWorth(String futureGoodWorth) {
        this.futureGoodWorth = futureGoodWorth;
    }

    public String getIsHasInsurance() {
        return isHasInsurance;
    }

    public void setIsHasInsurance(String isHasInsurance) {
        this.isHasInsurance = isHasInsurance;
    }

    public String getInsuranceWorth() {
        return insuranceWorth;
    }

    public void setInsuranceWorth(String insuranceWorth) {
        this.insuranceWorth = insuranceWorth;
    }

    public String getNativeRegionCode() {
        return nativeRegionCode;
    }

    public void setNativeRegionCode(String nativeRegionCode) {
        this.nativeRegionCode = nativeRegionCode;
    }

    public String getNativeAddress() {
        return nativeAddress;
    }

    public void setNativeAddress(String nativeAddress) {
        this.nativeAddress = nativeAddress;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getPropsNameProductName() {
        return propsNameProductName;
    }

    public void setPropsNameProductName(String propsNameProductName) {
        this.propsNameProductName = propsNameProductName;
    }

    public String getPropsNamePeriod() {
        return propsNamePeriod;
    }

    public void setPropsNamePeriod(String propsNamePeriod) {
        this.propsNamePeriod = propsNamePeriod;
    }

    public String getPropsNameFirst() {
        return propsNameFirst;
    }

    public void setPropsNameFirst(String propsNameFirst) {
        this.propsNameFirst = propsNameFirst;
    }

    public String getPropsNameSecond() {
        return propsNameSecond;
    }

    public void setPropsNameSecond(String propsNameSecond) {
        this.propsNameSecond = propsNameSecond;
    }

    public String getPropsNameThird() {
        return propsNameThird;
    }

    public void setPropsNameThird(String propsNameThird) {
        this.propsNameThird = propsNameThird;
    }

    public String getPropsNameExperienceTerm() {
        return propsNameExperienceTerm;
    }

    public void setPropsNameExperienceTerm(String propsNameExperienceTerm) {
        this.propsNameExperienceTerm = propsNameExperienceTerm;
    }

    public String getPropsValueProductName() {
        return propsValueProductName;
    }

    public void setPropsValueProductName(String propsValueProductName) {
        this.propsValueProductName = propsValueProductName;
    }

    public String getPropsValuePeriod() {
        return propsValuePeriod;
    }

    public void setPropsValuePeriod(String propsValuePeriod) {
        this.propsValuePeriod = propsValuePeriod;
    }

    public String getPropsValueFirst() {
        return propsValueFirst;
    }

    public void setPropsValueFirst(String propsValueFirst) {
        this.propsValueFirst = propsValueFirst;
    }

    public String getPropsValueSecond() {
        return propsValueSecond;
    }

    public void setPropsValueSecond(String propsValueSecond) {
        this.propsValueSecond = propsValueSecond;
    }

    public String getPropsValueThird() {
        return propsValueThird;
    }

    public void setPropsValueThird(String propsValueThird) {
        this.propsValueThird = propsValueThird;
    }

    public String getPropsValueExperienceTerm() {
        return propsValueExperienceTerm;
    }

    public void setPropsValueExperienceTerm(String propsValueExperienceTerm) {
        this.propsValueExperienceTerm = propsValueExperienceTerm;
    }

    public String[] getPhotos() {
        return photos;
    }

    /**
     * Stores the caller's array without copying, so the caller's later edits to its elements
     * remain visible through getPhotos.
     */
    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    public String getHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(String hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public String getHasTradingCertificate() {
        return hasTradingCertificate;
    }

    public void setHasTradingCertificate(String hasTradingCertificate) {
        this.hasTradingCertificate = hasTradingCertificate;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getFamilyAddress() {
        return familyAddress;
    }

    public void setFamilyAddress(String familyAddress) {
        this.familyAddress = familyAddress;
    }

    public String getIsHasSupportElder() {
        return isHasSupportElder;
    }

    public void setIsHasSupportElder(String isHasSupportElder) {
        this.isHasSupportElder = isHasSupportElder;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getGenerationCount() {
        return generationCount;
    }

    public void setGenerationCount(String generationCount) {
        this.generationCount = generationCount;
    }

    /**
     * Returns the list reference held, or null when unset. Adding contacts to it does not update
     * slots 1 to 3.
     */
    public ArrayList<ContacterInfo> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<ContacterInfo> contacts) {
        this.contacts = contacts;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getHibit() {
        return hibit;
    }

    public void setHibit(String hibit) {
        this.hibit = hibit;
    }

    public String getIDAdress() {
        return IDAdress;
    }

    public void setIDAdress(String IDAdress) {
        this.IDAdress = IDAdress;
    }

    public String getGuarantorInAndExId() {
        return guarantorInAndExId;
    }

    public void setGuarantorInAndExId(String guarantorInAndExId) {
        this.guarantorInAndExId = guarantorInAndExId;
    }

    public ArrayList<ExpenseArrayEntity> getExpenseArray() {
        return expenseArray;
    }

    public void setExpenseArray(ArrayList<ExpenseArrayEntity> expenseArray) {
        this.expenseArray = expenseArray;
    }

    public ArrayList<IncomeArrayEntity> getIncomeArray() {
        return incomeArray;
    }

    public void setIncomeArray(ArrayList<IncomeArrayEntity> incomeArray) {
        this.incomeArray = incomeArray;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getIsHas() {
        return isHas;
    }

    public void setIsHas(String isHas) {
        this.isHas = isHas;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getInspctionId() {
        return inspctionId;
    }

    public void setInspctionId(String inspctionId) {
        this.inspctionId = inspctionId;
    }

    public String getGuaranteedId() {
        return guaranteedId;
    }

    public void setGuaranteedId(String guaranteedId) {
        this.guaranteedId = guaranteedId;
    }

    public String getCreditRecordId() {
        return creditRecordId;
    }

    public void setCreditRecordId(String creditRecordId) {
        this.creditRecordId = creditRecordId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getTxPassword() {
        return txPassword;
    }

    public void setTxPassword(String txPassword) {
        this.txPassword = txPassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getWithdrawAmt() {
        return withdrawAmt;
    }

    public void setWithdrawAmt(String withdrawAmt) {
        this.withdrawAmt = withdrawAmt;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns 0 when setFrom was never called, since from is a primitive int.
     */
    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getRateLimit() {
        return rateLimit;
    }

    public void setRateLimit(String rateLimit) {
        this.rateLimit = rateLimit;
    }

    public String getBidAmt() {
        return bidAmt;
    }

    public void setBidAmt(String bidAmt) {
        this.bidAmt = bidAmt;
    }

    public String getDepositAmt() {
        return depositAmt;
    }

    public void setDepositAmt(String depositAmt) {
        this.depositAmt = depositAmt;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * amount is separate from payAmt, bidAmount, depositAmt, withdrawAmt and the other amount
     * fields; each is read and written only through its own pair.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(int incomeId) {
        this.incomeId = incomeId;
    }

    public String getRelationship1() {
        return relationship1;
    }

    public void setRelationship1(String relationship1) {
        this.relationship1 = relationship1;
    }

    public String getRelationship2() {
        return relationship2;
    }

    public void setRelationship2(String relationship2) {
        this.relationship2 = relationship2;
    }

    public String getRelationship3() {
        return relationship3;
    }

    public void setRelationship3(String relationship3) {
        this.relationship3 = relationship3;
    }

    public String getIsLocal1() {
        return isLocal1;
    }

    public void setIsLocal1(String isLocal1) {
        this.isLocal1 = isLocal1;
    }

    public String getIsLocal2() {
        return isLocal2;
    }

    public void setIsLocal2(String isLocal2) {
        this.isLocal2 = isLocal2;
    }

    public String getIsLocal3() {
        return isLocal3;
    }

    public void setIsLocal3(String isLocal3) {
        this.isLocal3 = isLocal3;
    }

    public String getContactName2() {
        return contactName2;
    }

    public void setContactName2(String contactName2) {
        this.contactName2 = contactName2;
    }

    public String getContactName1() {
        return contactName1;
    }

    public void setContactName1(String contactName1) {
        this.contactName1 = contactName1;
    }

    public String getContactName3() {
        return contactName3;
    }

    public void setContactName3(String contactName3) {
        this.contactName3 = contactName3;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getMobile3() {
        return mobile3;
    }

    public void setMobile3(String mobile3) {
        this.mobile3 = mobile3;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getIsKnow1() {
        return isKnow1;
    }

    public void setIsKnow1(String isKnow1) {
        this.isKnow1 = isKnow1;
    }

    public String getIsKnow2() {
        return isKnow2;
    }

    public void setIsKnow2(String isKnow2) {
        this.isKnow2 = isKnow2;
    }

    public String getIsKnow3() {
        return isKnow3;
    }

    public void setIsKnow3(String isKnow3) {
        this.isKnow3 = isKnow3;
    }

    public String getIsHasJob1() {
        return isHasJob1;
    }

    public void setIsHasJob1(String isHasJob1) {
        this.isHasJob1 = isHasJob1;
    }

    public String getIsHasJob2() {
        return isHasJob2;
    }

    public void setIsHasJob2(String isHasJob2) {
        this.isHasJob2 = isHasJob2;
    }

    public String getIsHasJob3() {
        return isHasJob3;
    }

    public void setIsHasJob3(String isHasJob3) {
        this.isHasJob3 = isHasJob3;
    }

    /**
     * Copies six values from the given ContacterInfo into slot 1 through the slot-1 setters,
     * overwriting whatever slot 1 held. Calling it with contact a and then contact b leaves only
     * b's values. A null argument throws NullPointerException at the first getter call, before any
     * field changes. The copied values are Strings, so later changes to the ContacterInfo do not
     * reach this bean. The contacts list is not touched.
     */
    public void addContact1(ContacterInfo contacterInfo) {
        setContactName1(contacterInfo.getContactName());
        setMobile1(contacterInfo.getMobile());
        setIsLocal1(contacterInfo.getIsLocal());
        setRelationship1(contacterInfo.getRelationship());
        setIsKnow1(contacterInfo.getIsKnow());
        setIsHasJob1(contacterInfo.getIsHasJob());
    }

    /**
     * Does the same six-field copy as addContact1, but into slot 2. Slots are written
     * independently, so calling this before addContact1, or leaving slot 1 empty, is allowed and
     * leaves the other slots as they were.
     */
    public void addContact2(ContacterInfo contacterInfo) {
        setContactName2(contacterInfo.getContactName());
        setMobile2(contacterInfo.getMobile());
        setIsLocal2(contacterInfo.getIsLocal());
        setRelationship2(contacterInfo.getRelationship());
        setIsKnow2(contacterInfo.getIsKnow());
        setIsHasJob2(contacterInfo.getIsHasJob());
    }

    /**
     * Slot 3 counterpart. There is no slot beyond 3, so a fourth contact has no place in the
     * numbered fields and can only be kept in the contacts list.
     */
    public void addContact3(ContacterInfo contacterInfo) {
        setContactName3(contacterInfo.getContactName());
        setMobile3(contacterInfo.getMobile());
        setIsLocal3(contacterInfo.getIsLocal());
        setRelationship3(contacterInfo.getRelationship());
        setIsKnow3(contacterInfo.getIsKnow());
        setIsHasJob3(contacterInfo.getIsHasJob());
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getIdPlace() {
        return idPlace;
    }

    public void setIdPlace(String idPlace) {
        this.idPlace = idPlace;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getSupposeProfit() {
        return supposeProfit;
    }

    public void setSupposeProfit(String supposeProfit) {
        this.supposeProfit = supposeProfit;
    }

    public String getSecurityAmt() {
        return securityAmt;
    }

    public void setSecurityAmt(String securityAmt) {
        this.securityAmt = securityAmt;
    }

    public String getInspectionBounty() {
        return inspectionBounty;
    }

    public void setInspectionBounty(String inspectionBounty) {
        this.inspectionBounty = inspectionBounty;
    }

    public String getGuaQuota() {
        return guaQuota;
    }

    public void setGuaQuota(String guaQuota) {
        this.guaQuota = guaQuota;
    }

    public String getGuaranteeAmt() {
        return guaranteeAmt;
    }

    public void setGuaranteeAmt(String guaranteeAmt) {
        this.guaranteeAmt = guaranteeAmt;
    }

    /**
     * Returns the stored list itself. Its size is not reflected in generationCount.
     */
    public ArrayList<ChildEntity> getGenerations() {
        return generations;
    }

    public void setGenerations(ArrayList<ChildEntity> generations) {
        this.generations = generations;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(String businessArea) {
        this.businessArea = businessArea;
    }

    /**
     * Returns 0 when no message id was set, as do the other int fields from, size and incomeId.
     */
    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
