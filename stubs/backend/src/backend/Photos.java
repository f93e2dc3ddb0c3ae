// Part of the backend stand-in (stubs/backend): the photo screens' records (/user/upload/getPhotos, savePhoto, deletePhoto).
package backend;

import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Store.Customer;
import backend.Store.Photo;

class Photos {
	/** photo bin -> the kind of record its photos hang off */
	static final Map<String, String> PARENT = Map.of("AssetInfoBin", "AssetInfo", "CreditRatingBin", "CreditRating", "BusinessInfoBin",
			"BusinessInfo", "FamilyInfoBin", "FamilyInfo", "MarriageInfoBin", "MarriageInfo");

	static void register(Backend b, Store st) {
		b.on("/user/upload/getPhotos", c -> {
			String o = owner(st, c);
			String sub = c.str("subType1");
			switch (sub) {
			case "AssetInfoBin":
				return bins(st, c, st.rec(o, "AssetInfo"), "assetInfoId", "AssetInfoBin", "guarantorAssetInfoPhoto");
			case "CreditRatingBin":
				return bins(st, c, st.rec(o, "CreditRating"), "creditRatingId", "CreditRatingBin", "photo");
			case "BusinessInfoBin": {
				String id = Store.s(st.rec(o, "BusinessInfo"), "id");
				return Store.obj("businessType", businessType(st, o), "guaBusinessId", id, "list", list(st, id, "BusinessInfoBin", "photo"));
			}
			case "Summary": {
				JsonObject r = st.rec(o, "Summary");
				return Store.obj("summaryId", Store.s(r, "id"), "ROW_ID", Store.s(r, "id"), "PERSONAL_PHOTO", Store.s(r, "PersonalPhoto"),
						"GUARANTEE_PHOTO", Store.s(r, "GanranteePhoto"), "GROUP_PHOTO", Store.s(r, "GroupPhoto"));
			}
			}
			JsonObject v = new JsonObject();
			for (String g : sub.split("\\|")) {
				switch (g) {
				case "":
					break;
				case "PersonInfo":
				case "MarriageInfo": {
					JsonObject r = st.rec(o, g), p = Store.pick(r, "HeadPortrait", "IdCard", "IdCardBack", "IdCardHandPhoto");
					p.addProperty(g.equals("PersonInfo") ? "personInfoId" : "marriageInfoId", Store.s(r, "id"));
					p.addProperty("ROW_ID", Store.s(r, "id"));
					v.add(g, p);
					break;
				}
				case "MarriageInfoBin": {
					String id = Store.s(st.rec(o, "MarriageInfo"), "id");
					v.add(g, Store.obj("marriageInfoId", id, "list", list(st, id, g, "MarrigePhoto")));
					break;
				}
				case "FamilyInfoBin": {
					String id = Store.s(st.rec(o, "FamilyInfo"), "id");
					v.add(g, Store.obj("familyInfoId", id, "list", list(st, id, g, "RegistedBook")));
					break;
				}
				default:
					throw new Fail("未知的图片类型：" + g);
				}
			}
			return v;
		});

		b.on("/user/upload/savePhoto", c -> {
			User u = c.user();
			if (c.uploads.isEmpty())
				throw new Fail("请选择图片");
			Upload up = c.uploads.get(0);
			String link = c.str("linkColumeValue").trim(), bin = c.str("subType1"), col = c.str("subType2");
			if (link.isEmpty())
				throw new Fail("缺少图片关联的记录，请重新打开页面");
			if ("true".equals(c.str("isSingle"))) {
				JsonObject r = single(st, c);
				r.addProperty(col, b.saveFile(up));
				return Store.obj("addId", link);
			}
			if ("ROW_ID".equals(c.str("linkColumeName")) && photo(st, link) != null) {
				Photo p = photo(st, link);
				st.checkWrite(u, owner(st, p));
				p.path = b.saveFile(up);
				return Store.obj("addId", p.id);
			}
			if (!PARENT.containsKey(bin) || !PARENT.get(bin).equals(st.recKind.get(link)))
				throw new Fail("图片关联的记录不存在");
			st.checkWrite(u, st.recOwner.get(link));
			String type = null, subType = null;
			if (c.params.has("extensionProperties") && c.params.get("extensionProperties").isJsonObject())
				for (Map.Entry<String, JsonElement> e : c.params.getAsJsonObject("extensionProperties").entrySet())
					if (e.getKey().trim().endsWith("SUB_TYPE"))
						subType = e.getValue().getAsString().trim();
					else if (e.getKey().trim().endsWith("TYPE"))
						type = e.getValue().getAsString().trim();
			return Store.obj("addId", st.addPhoto(link, bin, col, type, subType, up).id);
		});

		b.on("/user/upload/deletePhoto", c -> {
			if ("true".equals(c.str("isSingle"))) {
				single(st, c).remove(c.str("subType2"));
				return null;
			}
			Photo p = photo(st, c.str("linkColumeValue").trim());
			if (p == null)
				throw new Fail("图片不存在");
			st.checkWrite(c.user(), owner(st, p));
			st.photos.remove(p);
			return null;
		});
	}

	/** The owner of a photo screen's records: a customer of the user (mainType Guarantor) or the user's inspection. */
	static String owner(Store st, Call c) throws Fail {
		String uid = c.str("userId").trim(), iid = c.str("inspctionId").trim();
		if (!uid.isEmpty() && (iid.isEmpty() || iid.equals("0"))) {
			Customer k = st.customers.get(uid);
			if (k == null || k.owner != c.user().id)
				throw new Fail("客户不存在");
			return "c" + uid;
		}
		return "i" + st.mine(c, iid).id;
	}

	static String owner(Store st, Photo p) {
		String o = st.recOwner.get(p.parent);
		return o != null ? o : st.recOwner.get(st.itemSheet(p.parent));
	}

	/** The record of a single-picture slot (linkColumeValue), which the user may change. */
	static JsonObject single(Store st, Call c) throws Fail {
		String link = c.str("linkColumeValue").trim();
		JsonObject r = st.recs.get(link);
		if (r == null || !c.str("subType1").equals(st.recKind.get(link)) || !Store.COLS.contains(c.str("subType2")))
			throw new Fail("图片关联的记录不存在");
		st.checkWrite(c.user(), st.recOwner.get(link));
		return r;
	}

	static Photo photo(Store st, String id) {
		for (Photo p : st.photos)
			if (p.id.equals(id))
				return p;
		return null;
	}

	static JsonArray list(Store st, String parent, String bin, String key) {
		JsonArray a = new JsonArray();
		for (Photo p : st.photos(parent, bin))
			a.add(Store.obj("ROW_ID", p.id, key, p.path));
		return a;
	}

	/** The bins an extensionType names ("TYPE[-SUB_TYPE]=bin|..."), each the photos of that type. */
	static JsonObject bins(Store st, Call c, JsonObject parent, String idKey, String bin, String key) {
		String id = Store.s(parent, "id");
		JsonObject v = Store.obj(idKey, id);
		for (String pair : c.str("extensionType").split("\\|")) {
			String[] kv = pair.split("=");
			if (kv.length != 2)
				continue;
			String[] ts = kv[0].split("-");
			JsonArray a = new JsonArray();
			for (Photo p : st.photos(id, bin))
				if (ts[0].equals(p.type) && (ts.length < 2 || ts[1].equals(p.sub)))
					a.add(Store.obj("rowId", p.id, key, p.path));
			v.add(kv[1].trim(), a);
		}
		return v;
	}

	/** The kind of business the industry photos prove: from the loan's product, or the customer's trade. */
	static String businessType(Store st, String owner) {
		if (owner.startsWith("c"))
			return st.customers.get(owner.substring(1)).busiName;
		String product = Store.s(st.insps.get(owner.substring(1)).loan, "productName");
		return product.startsWith("工薪") || product.startsWith("公薪") ? "工作" : product;
	}
}
