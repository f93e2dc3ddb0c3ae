// Part of the backend stand-in (stubs/backend): the forms of the guarantor's own application (/user/guarantor/apply/*)
// and of an inspection report (/user/guarantee/inspction/*): each section's get and save, and the photo uploads.
package backend;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Store.Photo;

class Forms {
	static final String P = "/user/guarantor/apply/", I = "/user/guarantee/inspction/";
	static final String[] PERSON = { "phoneNumber", "realName", "idCode", "IDAdress", "education", "hibit", "phoneZoneCode" };
	static final String[] MARRIAGE = { "isMarried", "companyName", "name", "idCode", "mobile", "isHasJob" };
	static final String[] JOB = { "isHasJob", "companyName", "companyPlace", "companyPopulation", "companyPhoneNumber", "joinDate",
			"paymentDate", "currentPosition" };
	static final String[] ASSET = { "isHasHouse", "houseType", "houseWorth", "isHasCar", "carType", "carNumber", "isHasMoneyManage",
			"moneyManageWorth", "isHasFundsOrStock", "fundsOrStockWorth", "isHasFutureGood", "futureGoodWorth", "isHasInsurance",
			"insuranceWorth" };
	static final String[] BUSINESS = { "propsValueProductName", "propsValueFirst", "propsValueSecond", "propsValueExperienceTerm",
			"propsValuePeriod" };
	static final String[] CONTACT = { "name", "contactName", "mobile", "relationship", "isHasJob", "isLocal", "isKnow", "liveAddress",
			"relationshipOrder" };
	/** credit document type -> the flag CreditInfoEntity reads */
	static final Map<String, String> CREDIT = Map.of("征信报告", "hasCreditReport", "征信授权", "hasCreditAuthentication", "银行流水",
			"hasBankWater", "公积金", "hasProvidentRecord", "医保", "hasMedicardRecord", "养老保险", "hasEndowmInsurance");

	final Backend b;
	final Store st;

	Forms(Backend b, Store st) {
		this.b = b;
		this.st = st;
	}

	/** The owner of the records a request names: the user's application, or an inspection (readable, or the user's own to change). */
	String owner(Call c, boolean write) throws Fail {
		User u = c.user();
		String o;
		if (c.uri.startsWith(P))
			o = "g" + u.id;
		else {
			String id = c.str("inspctionId").isEmpty() ? c.str("inspectionId") : c.str("inspctionId");
			o = "i" + (write ? st.mine(c, id) : st.readable(c, id)).id;
		}
		if (write)
			st.checkWrite(u, o);
		return o;
	}

	JsonObject rec(Call c, String kind, boolean write) throws Fail {
		return st.rec(owner(c, write), kind);
	}

	/** The record an upload names by its id param, else the one of the request's owner. */
	JsonObject target(Call c, String kind) throws Fail {
		String id = c.str("id").trim();
		if (st.recs.containsKey(id) && kind.equals(st.recKind.get(id))) {
			st.checkWrite(c.user(), st.recOwner.get(id));
			return st.recs.get(id);
		}
		return rec(c, kind, true);
	}

	/** Saves the params named by keys into the section's record and marks it saved. */
	JsonObject save(Call c, String kind, String... keys) throws Fail {
		JsonObject r = rec(c, kind, true);
		for (String k : keys)
			if (c.params.has(k) && !c.params.get(k).isJsonNull())
				r.add(k, c.params.get(k));
		st.saved.add(Store.s(r, "id"));
		return r;
	}

	Handler saver(String kind, String... keys) {
		return c -> {
			save(c, kind, keys);
			return null;
		};
	}

	/** Replaces the photos of a bin (of one type) with the uploaded files. */
	void bin(Call c, JsonObject parent, String bin, String type) throws Fail {
		if (c.uploads.isEmpty())
			throw new Fail("请选择图片");
		String pid = Store.s(parent, "id");
		st.photos.removeIf(p -> p.parent.equals(pid) && p.bin.equals(bin) && Objects.equals(p.type, type));
		for (Upload u : c.uploads)
			st.addPhoto(pid, bin, null, type, null, u);
	}

	/** Keeps uploaded single pictures in the record's columns (pairs of part name, column). */
	void cols(Call c, JsonObject r, String... partCol) throws Fail {
		boolean any = false;
		for (Upload u : c.uploads)
			for (int k = 0; k < partCol.length; k += 2)
				if (partCol[k].equals(u.name)) {
					r.addProperty(partCol[k + 1], b.saveFile(u));
					any = true;
				}
		if (!any)
			throw new Fail("请选择图片");
	}

	static void dflt(JsonObject v, String key, String d) {
		if (Store.s(v, key).isEmpty() && d != null)
			v.addProperty(key, d);
	}

	static JsonObject contact(JsonObject x) {
		JsonObject o = Store.pick(x, CONTACT);
		dflt(o, "name", Store.s(o, "contactName"));
		dflt(o, "contactName", Store.s(o, "name"));
		return o;
	}

	JsonArray array(JsonObject r, String key) {
		return r.has(key) ? r.getAsJsonArray(key) : new JsonArray();
	}

	JsonObject find(JsonArray items, String id) {
		for (JsonElement e : items)
			if (Store.s(e.getAsJsonObject(), "id").equals(id.trim()))
				return e.getAsJsonObject();
		return null;
	}

	/** The income and expense sheet the request names (its id param checked when given). */
	JsonObject sheet(Call c, String idKey) throws Fail {
		JsonObject r = rec(c, "InAndEx", true);
		if (!c.str(idKey).isEmpty() && !c.str(idKey).trim().equals(Store.s(r, "id")))
			throw new Fail("收支记录不存在");
		return r;
	}

	static void register(Backend b, Store st) {
		new Forms(b, st).register();
	}

	void register() {
		// person
		Handler getPerson = c -> {
			String o = owner(c, false);
			JsonObject r = st.rec(o, "PersonInfo");
			JsonObject v = Store.pick(r, PERSON);
			v.addProperty("id", Store.s(r, "id"));
			v.addProperty("idPhoto", Store.s(r, "IdCard"));
			v.addProperty("idBackPhoto", Store.s(r, "IdCardBack"));
			v.addProperty("personInfoHead", Store.s(r, "HeadPortrait"));
			if (o.startsWith("g")) {
				User u = c.user();
				dflt(v, "realName", u.name);
				dflt(v, "idCode", u.idCode);
				dflt(v, "phoneNumber", u.mobile);
				dflt(v, "IDAdress", u.nativeAddress);
			} else {
				JsonObject l = st.insp(o.substring(1)).loan;
				dflt(v, "realName", Store.s(l, "realName"));
				dflt(v, "phoneNumber", Store.s(l, "userMobile"));
			}
			return v;
		};
		b.on(P + "getPersonInfo", getPerson);
		b.on(I + "getPersonInfo", getPerson);
		b.on(I + "new/getPersonInfo", getPerson);
		b.on(P + "savePersonInfo", saver("PersonInfo", PERSON));
		b.on(I + "savePersonInfo", saver("PersonInfo", PERSON));
		b.on(P + "savePersonInfoHeadBin", c -> {
			cols(c, target(c, "PersonInfo"), "photo", "HeadPortrait");
			return null;
		});
		b.on(P + "savePersonInfoBin", c -> {
			cols(c, target(c, "PersonInfo"), "idPhoto", "IdCard", "idBackPhoto", "IdCardBack");
			return null;
		});

		// family, marriage, children
		Handler getFamily = c -> {
			String o = owner(c, false);
			JsonObject r = st.rec(o, "FamilyInfo"), m = st.rec(o, "MarriageInfo");
			String fid = Store.s(r, "id"), mid = Store.s(m, "id");
			JsonObject v = Store.pick(r, "id", "familyAddress", "liveAddress", "isHasSupportElder", "isLocal");
			JsonArray gens = array(r, "generations");
			v.add("generations", gens);
			v.addProperty("generationCount", String.valueOf(gens.size()));
			v.add("photos", st.paths(fid, "FamilyInfoBin"));
			JsonObject mi = Store.pick(m, MARRIAGE);
			mi.addProperty("id", mid);
			mi.addProperty("familId", fid);
			mi.add("photos", st.paths(mid, "MarriageInfoBin"));
			v.add("marriageInfoObj", mi);
			return v;
		};
		for (String pre : new String[] { P, I }) {
			b.on(pre + "getFamilyInfo", getFamily);
			b.on(pre + "saveFamilyInfo", saver("FamilyInfo", "isHasSupportElder", "liveAddress", "familyAddress"));
			b.on(pre + "saveMarriageInfo", c -> {
				if (!c.str("isMarried").matches("[YN]?"))
					throw new Fail("婚姻状况不正确");
				save(c, "MarriageInfo", MARRIAGE);
				return null;
			});
			b.on(pre + "saveMarriageInfoBin", c -> {
				bin(c, target(c, "MarriageInfo"), "MarriageInfoBin", null);
				return null;
			});
			b.on(pre + "saveGeneration", c -> {
				JsonObject r = rec(c, "FamilyInfo", true);
				JsonArray gens = new JsonArray();
				if (c.params.has("generations") && c.params.get("generations").isJsonArray())
					for (JsonElement e : c.params.getAsJsonArray("generations")) {
						JsonObject g = Store.pick(e.getAsJsonObject(), "birthday", "gender");
						if (Store.s(g, "birthday").isEmpty() || Store.s(g, "gender").isEmpty())
							throw new Fail("还有信息未填写");
						g.addProperty("id", Store.s(r, "id"));
						gens.add(g);
					}
				r.add("generations", gens);
				return null;
			});
		}
		b.on(P + "saveFamilyInfoBin", c -> {
			bin(c, target(c, "FamilyInfo"), "FamilyInfoBin", null);
			return null;
		});

		// job
		b.on(P + "getJobInfo", c -> {
			JsonObject r = rec(c, "JobInfo", false);
			JsonObject v = Store.pick(r, JOB);
			v.addProperty("id", Store.s(r, "id"));
			dflt(v, "isHasJob", "N");
			v.add("jobProvePhoto", st.paths(Store.s(r, "id"), "JobInfoBin"));
			return v;
		});
		b.on(P + "saveJobInfo", c -> {
			String day = c.str("paymentDate").trim();
			if ("Y".equals(c.str("isHasJob")) && c.str("companyName").trim().isEmpty())
				throw new Fail("请输入公司名称");
			if (!day.isEmpty() && (!day.matches("\\d{1,2}") || Integer.parseInt(day) < 1 || Integer.parseInt(day) > 31))
				throw new Fail("请输入正确的发薪日期");
			save(c, "JobInfo", JOB);
			return null;
		});
		b.on(P + "saveJobInfoBin", c -> {
			bin(c, target(c, "JobInfo"), "JobInfoBin", null);
			return null;
		});

		// credit documents
		Handler getCredit = c -> {
			JsonObject r = rec(c, "CreditRating", false);
			String id = Store.s(r, "id");
			JsonObject v = Store.obj("id", id, "creditId", id);
			for (String flag : CREDIT.values())
				v.addProperty(flag, "");
			JsonArray list = new JsonArray();
			for (Photo p : st.photos(id, "CreditRatingBin")) {
				list.add(Store.obj("type", p.type, "photo", p.path));
				if (CREDIT.containsKey(p.type))
					v.addProperty(CREDIT.get(p.type), "Y");
			}
			v.add("creditRatingPhotos", list);
			return v;
		};
		b.on(P + "getCreditRating", getCredit);
		b.on(I + "getCreditRating", getCredit);
		b.on(P + "saveCreditRatingInfoBin", c -> {
			if (c.str("uploadType").trim().isEmpty())
				throw new Fail("请选择资料类型");
			bin(c, target(c, "CreditRating"), "CreditRatingBin", c.str("uploadType").trim());
			return null;
		});
		b.on(I + "saveCreditRatingInfo", c -> {
			JsonObject r = rec(c, "CreditRating", true);
			if (!c.str("creditId").isEmpty() && !c.str("creditId").equals(Store.s(r, "id")))
				throw new Fail("征信记录不存在");
			st.saved.add(Store.s(r, "id"));
			return null;
		});

		// emergency contacts
		Handler getContacts = c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : array(rec(c, "EmerInfo", false), "contacts"))
				list.add(contact(e.getAsJsonObject()));
			return list;
		};
		b.on(P + "getEmerInfo", getContacts);
		b.on(I + "getEmergencyContact", getContacts);
		b.on(P + "saveEmerInfo", c -> {
			JsonArray in = c.params.has("contacts") && c.params.get("contacts").isJsonArray() ? c.params.getAsJsonArray("contacts") : new JsonArray();
			if (in.size() == 0)
				throw new Fail("您还没有添加紧急联系人");
			JsonArray list = new JsonArray();
			for (JsonElement e : in)
				list.add(contact(e.getAsJsonObject()));
			return saveContacts(c, list);
		});
		b.on(I + "saveEmergencyContact", c -> {
			JsonArray list = new JsonArray();
			for (int k = 1; k <= 3; k++) {
				JsonObject x = new JsonObject();
				for (String f : new String[] { "contactName", "mobile", "relationship", "isLocal", "isKnow", "isHasJob" })
					x.addProperty(f, c.str(f + k));
				x.addProperty("relationshipOrder", String.valueOf(k));
				if (!Store.s(x, "contactName").isEmpty())
					list.add(contact(x));
			}
			if (list.size() < 3)
				throw new Fail("至少添加3个联系人");
			return saveContacts(c, list);
		});

		// assets
		Handler getAsset = c -> {
			JsonObject r = rec(c, "AssetInfo", false);
			JsonObject v = Store.pick(r, ASSET);
			v.addProperty("id", Store.s(r, "id"));
			JsonArray list = new JsonArray();
			for (Photo p : st.photos(Store.s(r, "id"), "AssetInfoBin"))
				list.add(Store.obj("ROW_ID", p.id, "type", p.type, "uploadType", p.type, "photo", p.path));
			v.add("photos", list);
			return v;
		};
		b.on(P + "getAssetInfo", getAsset);
		b.on(I + "getAssetInfo", getAsset);
		Handler saveAsset = c -> {
			for (String k : ASSET)
				if (k.startsWith("isHas") && !c.str(k).matches("[YN]"))
					throw new Fail("请完善资产信息");
			save(c, "AssetInfo", ASSET);
			return null;
		};
		b.on(P + "saveAssetInfo", saveAsset);
		b.on(I + "saveAssetInfo", saveAsset);
		b.on(P + "saveAssetBin", c -> {
			bin(c, target(c, "AssetInfo"), "AssetInfoBin", c.str("type").trim());
			return null;
		});
		b.on(I + "saveAssetInfoBin", c -> {
			String type = c.str("type").isEmpty() ? c.str("assetType") : c.str("type");
			bin(c, target(c, "AssetInfo"), "AssetInfoBin", type.trim());
			return null;
		});
		b.on(I + "new/getAssetInfo", c -> {
			JsonObject r = rec(c, "AssetInfo", false);
			JsonArray houses = new JsonArray(), cars = new JsonArray(), photos = new JsonArray();
			if ("Y".equals(Store.s(r, "isHasHouse")))
				houses.add(Store.obj("houseAddress", "", "houseType", Store.s(r, "houseType"), "houseWorth", Store.s(r, "houseWorth"),
						"housingArea", "", "seqNum", "1"));
			if ("Y".equals(Store.s(r, "isHasCar")))
				cars.add(Store.obj("motorType", Store.s(r, "carType"), "motorWorth", Store.s(r, "carNumber"), "licenseNumber", "",
						"motorBrand", "", "seqNum", "1"));
			BigDecimal worth = BigDecimal.ZERO;
			for (String k : new String[] { "houseWorth", "carNumber", "moneyManageWorth", "fundsOrStockWorth", "futureGoodWorth", "insuranceWorth" })
				if (Store.s(r, k).matches("\\d+(\\.\\d+)?") && "Y".equals(Store.s(r, "isHas" + flagOf(k))))
					worth = worth.add(new BigDecimal(Store.s(r, k)));
			for (Photo p : st.photos(Store.s(r, "id"), "AssetInfoBin"))
				photos.add(Store.obj("guarantorAssetInfoType", p.type == null ? "" : p.type, "guarantorAssetInfoPhoto", p.path));
			return Store.obj("rowId", Store.s(r, "id"), "assetDesc", "", "assetWorth", Store.money(worth), "guaHouseInfos", houses,
					"guaMotorInfos", cars, "isHasForest", "", "isHasLand", "", "forestWorth", "", "landWorth", "", "photos", photos,
					"isHasInsurance", Store.s(r, "isHasInsurance"), "insuranceWorth", Store.s(r, "insuranceWorth"));
		});

		// income and expenses
		Handler getInAndEx = c -> {
			JsonObject r = rec(c, "InAndEx", false);
			JsonArray in = new JsonArray(), out = new JsonArray();
			for (JsonElement e : r.getAsJsonArray("incomeArray")) {
				JsonObject it = Store.pick(e.getAsJsonObject(), "id", "source", "yearIncome");
				it.add("photos", st.paths(Store.s(it, "id"), "IncomeBin"));
				in.add(it);
			}
			for (JsonElement e : r.getAsJsonArray("expenseArray"))
				out.add(Store.pick(e.getAsJsonObject(), "id", "usage", "monthExpense"));
			return Store.obj("id", Store.s(r, "id"), "incomeArray", in, "expenseArray", out);
		};
		for (String pre : new String[] { P, I }) {
			b.on(pre + "getInAndEx", getInAndEx);
			b.on(pre + "addIncomeItem", c -> add(sheet(c, "id"), "incomeArray", "收入"));
			b.on(pre + "addExpenseItem", c -> add(sheet(c, "guarantorInAndExId"), "expenseArray", "支出"));
			b.on(pre + "deleteIncomItem", c -> {
				String r = delete(sheet(c, "guarantorInAndExId"), "incomeArray", c.str("id"));
				if ("Y".equals(r))
					st.photos.removeIf(p -> p.parent.equals(c.str("id").trim()));
				return r;
			});
			b.on(pre + "deleteExpenseItem", c -> delete(sheet(c, "guarantorInAndExId"), "expenseArray", c.str("id")));
			b.on(pre + "saveInAndEx", c -> {
				JsonObject r = sheet(c, "guarantorInAndExId");
				update(c, r, "incomeArray", "source", "yearIncome", "收入来源不能为空", "收入不能为空");
				update(c, r, "expenseArray", "usage", "monthExpense", "支出用途不能为空", "月均支出不能为空");
				st.saved.add(Store.s(r, "id"));
				return null;
			});
		}
		Handler incomeBin = c -> {
			JsonObject r = sheet(c, "guarantorInAndExId");
			if (find(r.getAsJsonArray("incomeArray"), c.str("id")) == null)
				throw new Fail("收入项目不存在");
			bin(c, Store.obj("id", c.str("id").trim()), "IncomeBin", null);
			return null;
		};
		b.on(P + "addIncomeItemBin", incomeBin);
		b.on(I + "addIncomItemBin", incomeBin);
		b.on(I + "new/getInAndExCreateDefault", c -> {
			JsonObject r = rec(c, "InAndEx", false);
			JsonArray in = new JsonArray(), out = new JsonArray();
			for (JsonElement e : r.getAsJsonArray("incomeArray"))
				if (!Store.s(e.getAsJsonObject(), "source").isEmpty())
					in.add(Store.obj("incomeType", Store.s(e.getAsJsonObject(), "source"), "yearIncome", Store.s(e.getAsJsonObject(), "yearIncome")));
			for (JsonElement e : r.getAsJsonArray("expenseArray"))
				if (!Store.s(e.getAsJsonObject(), "usage").isEmpty())
					out.add(Store.obj("expenseType", Store.s(e.getAsJsonObject(), "usage"), "monthExpense",
							Store.s(e.getAsJsonObject(), "monthExpense")));
			return Store.obj("guarantorIncomeInfos", in, "guarantorExpenseInfos", out);
		});

		// the borrower's business (inspections)
		b.on(I + "getBusinessInfo", c -> {
			JsonObject r = rec(c, "BusinessInfo", false);
			String id = Store.s(r, "id");
			JsonObject v = Store.pick(r, BUSINESS);
			v.addProperty("businessId", id);
			JsonArray list = new JsonArray();
			boolean real = false, licence = false;
			for (Photo p : st.photos(id, "BusinessInfoBin")) {
				list.add(Store.obj("ROW_ID", p.id, "uploadType", p.type, "type", p.type, "photo", p.path));
				real |= "实拍照片".equals(p.type);
				licence |= "营业执照".equals(p.type);
			}
			v.addProperty("hasPhoto", real ? "Y" : "N");
			v.addProperty("hasTradingCertificate", licence ? "Y" : "N");
			v.add("photos", list);
			return v;
		});
		b.on(I + "saveBusinessInfo", saver("BusinessInfo", BUSINESS));
		b.on(I + "saveBusinessInfoBin", c -> {
			bin(c, target(c, "BusinessInfo"), "BusinessInfoBin", c.str("uploadType").trim());
			return null;
		});
		b.on(I + "new/getNewNewBusinessInfo", c -> {
			JsonObject r = rec(c, "BusinessInfo", false);
			String id = Store.s(r, "id");
			String[] names = { "经营项目", "经营地址", "经营类型", "经营年限", "经营周期" };
			JsonArray infos = new JsonArray(), bins = new JsonArray();
			for (int k = 0; k < BUSINESS.length; k++)
				if (!Store.s(r, BUSINESS[k]).isEmpty())
					infos.add(Store.obj("businessPropsId", String.valueOf(k + 1), "businessPropsName", names[k], "businessPropsValue",
							Store.s(r, BUSINESS[k]), "businessId", id));
			for (Photo p : st.photos(id, "BusinessInfoBin"))
				bins.add(Store.obj("businessPhoto", p.path, "businessPhotoType", p.type, "rowId", p.id, "businessId", id));
			return Store.obj("businessId", id, "businessInfos", infos, "businessBins", bins);
		});

		// the loan (inspections)
		b.on(I + "getLoanInfo", c -> {
			String o = owner(c, false);
			JsonObject l = st.insp(o.substring(1)).loan;
			return Store.obj("account", Store.s(l, "loanAmount"), "timeLimit", Store.s(l, "loanTerm"), "payWay", Store.s(l, "repayWay"),
					"usage", Store.s(l, "loanPurpose"), "usageDes", Store.s(st.rec(o, "LoanInfo"), "usageDes"));
		});
		b.on(I + "saveLoanInfo", c -> {
			if (c.str("usageDes").trim().isEmpty())
				throw new Fail("请输入借款用途详细");
			save(c, "LoanInfo", "usageDes");
			return null;
		});

		// the inspector's summary (inspections)
		b.on(I + "getSumary", c -> {
			JsonObject r = rec(c, "Summary", false);
			return Store.obj("summary", Store.s(r, "summary"), "personalPhoto", Store.s(r, "PersonalPhoto"), "guaranteePhoto",
					Store.s(r, "GanranteePhoto"), "groupPhoto", Store.s(r, "GroupPhoto"));
		});
		b.on(I + "saveSumary", c -> {
			if (c.str("summary").trim().isEmpty())
				throw new Fail("请输入综合评价");
			save(c, "Summary", "summary");
			return null;
		});
		b.on(I + "savePhotoBin", c -> {
			cols(c, target(c, "Summary"), "personalPhoto", "PersonalPhoto", "guaranteePhoto", "GanranteePhoto", "groupPhoto", "GroupPhoto");
			return null;
		});

		// the application hub
		b.on(P + "getInfo", c -> {
			User u = c.user();
			String o = "g" + u.id;
			JsonObject v = Store.obj("status", st.reviewing(u) ? Store.REVIEWING : u.guaType);
			String[][] kinds = { { "personInfoPercent", "PersonInfo" }, { "emerInfoPercent", "EmerInfo" }, { "familyInfoPercent", "FamilyInfo" },
					{ "jobInfoPercent", "JobInfo" }, { "assetInfoPercent", "AssetInfo" }, { "inAndExPercent", "InAndEx" } };
			for (String[] k : kinds)
				v.addProperty(k[0], Store.DONE.equals(st.status(o, k[1])) ? "100" : "0");
			v.addProperty("creditRatingPercent", st.photos(Store.s(st.rec(o, "CreditRating"), "id"), "CreditRatingBin").isEmpty() ? "0" : "100");
			return v;
		});
		b.on(P + "submit", c -> {
			User u = c.user();
			String type = c.str("submitType");
			if (!"Y".equals(u.idStatus))
				throw new Fail("请先完成实名认证");
			if (st.reviewing(u))
				throw new Fail("您的申请正在审核中");
			if (!("申请大掌柜".equals(type) && "小掌柜".equals(u.guaType) || type.equals(u.guaType + "提额")))
				throw new Fail("申请类型不正确");
			String[][] parts = { { "PersonInfo", "个人信息" }, { "FamilyInfo", "家庭信息" }, { "JobInfo", "工作信息" }, { "EmerInfo", "紧急联系人" },
					{ "AssetInfo", "资产信息" }, { "InAndEx", "收入与支出" } };
			for (String[] p : parts)
				if (!Store.DONE.equals(st.status("g" + u.id, p[0])))
					throw new Fail("请先完善" + p[1]);
			st.apply(u);
			return null;
		});
	}

	Object saveContacts(Call c, JsonArray list) throws Fail {
		for (JsonElement e : list) {
			if (Store.s(e.getAsJsonObject(), "name").trim().isEmpty())
				throw new Fail("请填写联系人姓名");
			if (Store.s(e.getAsJsonObject(), "mobile").trim().isEmpty())
				throw new Fail("请填写联系人电话");
		}
		JsonObject r = rec(c, "EmerInfo", true);
		r.add("contacts", list);
		st.saved.add(Store.s(r, "id"));
		return null;
	}

	String add(JsonObject sheet, String array, String what) throws Fail {
		if (sheet.getAsJsonArray(array).size() >= 2)
			throw new Fail("最多填写两项" + what);
		return st.item(sheet, array);
	}

	static String delete(JsonObject sheet, String array, String id) {
		JsonArray items = sheet.getAsJsonArray(array);
		if (items.size() <= 1)
			return "N";
		for (int k = 0; k < items.size(); k++)
			if (Store.s(items.get(k).getAsJsonObject(), "id").equals(id.trim())) {
				items.remove(k);
				return "Y";
			}
		return "N";
	}

	void update(Call c, JsonObject sheet, String array, String what, String amount, String noWhat, String noAmount) throws Fail {
		if (!c.params.has(array) || !c.params.get(array).isJsonArray())
			return;
		for (JsonElement e : c.params.getAsJsonArray(array)) {
			JsonObject x = e.getAsJsonObject();
			JsonObject it = find(sheet.getAsJsonArray(array), Store.s(x, "id"));
			if (it == null)
				throw new Fail("收支项目不存在");
			if (Store.s(x, what).trim().isEmpty() || Store.s(x, what).equals("请选择"))
				throw new Fail(noWhat);
			if (!Store.s(x, amount).trim().matches("\\d+(\\.\\d{1,2})?"))
				throw new Fail(noAmount);
			it.addProperty(what, Store.s(x, what).trim());
			it.addProperty(amount, Store.s(x, amount).trim());
		}
	}

	/** The isHas flag a worth field belongs to. */
	static String flagOf(String worthKey) {
		switch (worthKey) {
		case "houseWorth":
			return "House";
		case "carNumber":
			return "Car";
		default:
			return Character.toUpperCase(worthKey.charAt(0)) + worthKey.substring(1, worthKey.length() - 5);
		}
	}
}
