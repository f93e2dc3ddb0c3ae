/*
 * Bundles the sections of one inspection record, each section as raw JSON text in its own String,
 * plus a few identifiers and one boolean flag. Nothing in the class parses or builds that JSON, so
 * the layouts in the field comments are only what callers put in and read back. Every field is
 * public and also has an accessor pair, so code may reach the same value either way.
 */
package com.quavito.shopkeeper.entity;

/**
 * Nested objects such as the marriage, contact or loan data live inside the section text and are
 * not separate Java objects here. Null, empty text and malformed JSON are all stored exactly as
 * given.
 */
public class InspectionBaseInfoEntity {
	/**
	 * 个人基础信息
	 * {"name":"", "cardId":"", "sex":"", "age":"", "nation":"", "livingProperty":"",
	 * "isMarriage":"", "education":"", "eduExperience":"", "childNumber":"", "address":"",
	 * "isLand":"", "isDriving":""}
	 */
	public String personInfo;
	/**
	 * 家庭相关信息
	 * {"generationCount":"","isHasSupportElder":"","isLocal":"","liveAddress":"","familyAddress":"","id":"","marriageInfoObj":""}
	 * generationCount:表示家庭成员代数，isHasSupportElder:表示是否需要在双方父母家里赡养，isLocal:表示家庭住所是否在本地
	 * id:表示服务器返回过来的ID等
	 * <p/>
	 * 婚姻信息marriageInfoObj
	 * marriageInfoObj:{"spouseIdCard":"","isMarrited":"","isChange":"","isWorking":"","isLocalLive":"","spouseName":""
	 * ,"spouseMariage":"","id":"","childrenCount":"","liveAddr":"","isAssist":""}]
	 * spouseIdCard 表示配偶身份证号码,isMarrited表示是否已婚
	 * ,isChange表示配偶是否随迁，isWorking表示配偶是否工作，isLocalLive表示配偶户籍是否在本地，isAssist表示是否需要赡养配偶父母
	 */
	public String familyInfo;
	/**
	 * 工作信息  true:无职业信息，流程结束  false:需要走后续流程
	 * {"businessInfo":[{"businessCategory":"","modelOfEarnMoney":"","sincerity":"","goodWill":"","shopOwnerProveID":"","belongTo":"","business":""}],isHasJob:true,companyName="",currentPosition=""}
	 *
	 * {"isHasJob":false,"isLocal":"","address":"","liveYears":"","businessAddr":"","mainBusinessId":"","businessCategory":"","modelOfEarnMoney":"",
	 * "comeFrom":"","userId":"","monthIncome":"","incomeList":[{"explainAddr":"","explain":"","yearIncome":""}],"peerName":""
	 * ,"peerIncome":"","photos":"","id":"","poviderList":[{"provider":"","whereFrom":"","addr":"","nameOrId":"","id":"",""mainBusinessId":""}],"customerList":[{"customer":"","whereFrom":"","addr":"","nameOrId":"","id":"","mainBusinessId":""}],""
	 * goodWill":"","sincerity":"","starTime":"","goodBankruptcy":"","endTime":"","openAlipayAccount":"","operatedYears":"","shopOwnerProveID":""
	 * ,"specializedShopProveId":"","businessLicenceId":"","foodCirculationId":"",""}
	 *
	 * 主营业务信息  (如果userId为"" 或者 null 则表示为新增 否则为修改)
	 * {"address":"","liveYears":"","businessAddr":"","mainBusinessId":"","businessCategory":"","modelOfEarnMoney":"",
     * "comeFrom":"","userId":"","monthIncome":"","incomeList":[{"explainAddr":"","explain":"","yearIncome":""}],"peerName":""
     * ,"peerIncome":"","photos":"","id":"","poviderList":[{"provider":"","whereFrom":"","addr":"","nameOrId":"","id":"",""mainBusinessId":""
	 * "businessId":"","whereFromOther":"","stabilityOfSource":"","isDispute":"","businessDisputeExplain":"""}],"customerList":[{"customer":"","whereFrom":"","addr":"","nameOrId":""
	 * ,"id":"","mainBusinessId":"","businessId":"","whereFromOther":"","stabilityOfSource":"","isDispute":"","businessDisputeExplain":""}],""
     * goodWill":"","sincerity":"","starTime":"","goodBankruptcy":"","endTime":"","openAlipayAccount":"","operatedYears":"","shopOwnerProveID":""
	 * ,"specializedShopProveId":"","businessLicenceId":"","foodCirculationId":"",""}]}
	 */
	public String businessInfo;
	/**
	 * 资产信息
	 * [{"description":"","hasHouse":"","hasCar":"","car":"","house":"","other":"",[{"":""}]}]
	 *
	 * 房产信息
	 * house:[{"isMortgage":"",""isSameAddr":"","sameAddrAddr":"","houseAddr":"","isSamePerson":"","sameNamePro":"","samePersonName":"","Id":"","realtionship":""},{}}
	 * 车辆信息
	 * car:[{"isSamePerson":"","isMortgage":"","license":"","licensePro":"","Id":"","licenseNo":"","living":"","model":"","ownerName":"","driverName":"","other":"","realtionship":"","valuation":""}]
	 * 其他资产信息
	 * other:[{"description":"","isNeed":"","picture":""}]
	 */
	public String assetInfo;
	/**
	 * 收入信息
	 * inAndExInfo:[{"monthlyRent":"","totalAmount":"","monthlyExpenditure":"","expendUse":"","netGains":""}]
	 */
	public String inAndExInfo;
	/**
	 * 贷款信息
	 * summaryInfo:[{"checkDate":"","checkPlace":"","productId":"","contacterInfo":"","loanObj":""}]
	 *
	 * 联系人信息（如果几个为一组的时候每组信息有序）
	 * contacterInfo:[{"relationshipOrder":"","contactName":"","mobile":"","relationship":"","isLocal":""}]
	 *
	 * 贷款信息
	 * loanObj:[{"RepaymentSourceId":"","isSameRepaymentSource":"","realtionShip":""}]
	 */
	public String summaryInfo;
	/**
	 * 上传照片信息
	 * [{"picList":[{"ids":"","paths":""}]}]
	 */
	public String picInfo;
	/**
	 * 业务code，营销编号等
	 */
	public String busiCode;
	/**
	 * 借款人手机号码
	 */
	public String mobile;
	/**
	 * 流程业务ID
	 */
	public String businessId;
	/**
	 * 三代以内共同担保条件信息
	 */
	public boolean isDSH;
	/**
	 * Returns the raw text, so a caller that wants one key such as name must parse the JSON first.
	 */
	public String getPersonInfo() {
		return personInfo;
	}

	public void setPersonInfo(String personInfo) {
		this.personInfo = personInfo;
	}

	/**
	 * Marriage data sits under marriageInfoObj inside this same text, so changing only the
	 * marriage part still means writing back the whole familyInfo string.
	 */
	public String getFamilyInfo() {
		return familyInfo;
	}

	public void setFamilyInfo(String familyInfo) {
		this.familyInfo = familyInfo;
	}

	/**
	 * The class never looks at isHasJob inside this text, so any branching on that flag happens in
	 * the code that parses the string.
	 */
	public String getBusinessInfo() {
		return businessInfo;
	}

	public void setBusinessInfo(String businessInfo) {
		this.businessInfo = businessInfo;
	}

	/**
	 * House, car and other assets share this one string, so setting it replaces all three lists at
	 * once.
	 */
	public String getAssetInfo() {
		return assetInfo;
	}

	public void setAssetInfo(String assetInfo) {
		this.assetInfo = assetInfo;
	}

	public String getInAndExInfo() {
		return inAndExInfo;
	}

	public void setInAndExInfo(String inAndExInfo) {
		this.inAndExInfo = inAndExInfo;
	}

	/**
	 * contacterInfo and loanObj are nested here as JSON text, not as ContacterInfo objects, even
	 * though their keys match ContacterInfo fields such as relationshipOrder and contactName; any
	 * conversion between the two is done outside this class.
	 */
	public String getSummaryInfo() {
		return summaryInfo;
	}

	public void setSummaryInfo(String summaryInfo) {
		this.summaryInfo = summaryInfo;
	}

	/**
	 * Photo ids and paths arrive together in one string, so pairing each id with its path depends
	 * on the JSON order.
	 */
	public String getPicInfo() {
		return picInfo;
	}

	public void setPicInfo(String picInfo) {
		this.picInfo = picInfo;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	/**
	 * Stored as plain text; no format or length check is applied.
	 */
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Set and read as given; no check ties it to busiCode or to any section text.
	 */
	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	/**
	 * As a Java boolean field, isDSH is false on every new instance until set. The getter is named
	 * isDSH() and the setter setIsDSH(boolean).
	 */
	public boolean isDSH() {
		return isDSH;
	}

	public void setIsDSH(boolean isDSH) {
		this.isDSH = isDSH;
	}
}
