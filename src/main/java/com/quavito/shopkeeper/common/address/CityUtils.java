/*
 * Region data for pickers. The region list is read once from an asset file into a static cache.
 * Each public call filters it on the calling thread and posts the result through the handler as a
 * Message whose obj is an ArrayList. A code's level comes from where its trailing zeros begin. A
 * region's children are the entries one level deeper whose codes start with the parent's prefix.
 */
package com.quavito.shopkeeper.common.address;

import android.content.Context;
import android.os.Handler;

import com.quavito.shopkeeper.common.address.entity.RegionEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 省、市、区县、乡镇数据，读自 assets/region.txt（每行：12 位区划代码、制表符、名字）。
 * 结果以 Message 发给 handler：省 what=1，市 what=2，乡镇 what=3，区县 what=4，完整地址 what=5；
 * 区县和乡镇的列表第一项是占位的"请选择"（代码为上一级的代码）。
 */
public class CityUtils {
    private static final int MSG_PROVINCE = 1;
    private static final int MSG_CITY = 2;
    private static final int MSG_TOWN = 3;
    private static final int MSG_DISTRICT = 4;
    private static final int MSG_ADDRESS = 5;

    private static final String DATA_FILE = "region.txt";
    /**
     * 各级代码前缀的长度：省 2、市 4、区县 6、乡镇 9
     */
    private static final int[] PREFIX = {2, 4, 6, 9};
    /**
     * Shared by all instances and filled once, even when reading fails part way.
     */
    private static ArrayList<RegionEntity> all;

    private Context context;
    private Handler handler;

    public CityUtils(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void initProvince() {
        send(MSG_PROVINCE, children(null, 0, false));
    }

    public void initCities(String provinceId) {
        send(MSG_CITY, children(provinceId, 1, false));
    }

    public void initDistricts(String cityId) {
        send(MSG_DISTRICT, children(cityId, 2, true));
    }

    public void initTown(String districtId) {
        send(MSG_TOWN, children(districtId, 3, true));
    }

    /**
     * 按代码查完整地址：列表只有一项，名字为各级名字相连；代码未知时列表为空
     */
    public void getAddress(String regionCode) {
        ArrayList<RegionEntity> result = new ArrayList<RegionEntity>();
        int level = levelOf(regionCode);
        // A malformed or unknown code leaves the list empty, but the message is still sent.
        if (level >= 0 && find(regionCode) != null) {
            StringBuilder name = new StringBuilder();
            // Joins names from province down without separators, skipping ancestors missing from
            // the file; 110101000000 looks up 110000000000, 110100000000 and itself.
            for (int i = 0; i <= level; i++) {
                RegionEntity r = find(ancestorCode(regionCode, i));
                if (r != null) {
                    name.append(r.getName());
                }
            }
            result.add(new RegionEntity(regionCode, name.toString()));
        }
        send(MSG_ADDRESS, result);
    }

    private void send(int what, ArrayList<RegionEntity> list) {
        handler.sendMessage(handler.obtainMessage(what, list));
    }

    private ArrayList<RegionEntity> children(String parentId, int level, boolean withHead) {
        ArrayList<RegionEntity> result = new ArrayList<RegionEntity>();
        if (withHead) {
            result.add(new RegionEntity(parentId, "请选择"));
        }
        // A null parent, or one not exactly one level up, yields only the placeholder for
        // districts and towns, or an empty list for cities.
        if (level > 0 && (parentId == null || levelOf(parentId) != level - 1)) {
            return result;
        }
        // For city 110100000000 at level 2 the prefix is 1101, matching district codes such as
        // 110101000000.
        String prefix = level > 0 ? parentId.substring(0, PREFIX[level - 1]) : "";
        // Each call scans the whole cached list.
        for (RegionEntity r : load(context)) {
            if (levelOf(r.getId()) == level && r.getId().startsWith(prefix)) {
                result.add(r);
            }
        }
        return result;
    }

    private RegionEntity find(String code) {
        for (RegionEntity r : load(context)) {
            if (r.getId().equals(code)) {
                return r;
            }
        }
        return null;
    }

    /**
     * 代码的级别：0 省、1 市、2 区县、3 乡镇；不是 12 位数字时为 -1
     */
    private static int levelOf(String code) {
        // Example: 110101001000 has non-zero digits after 2, 4 and 6 digits, so it is level 3.
        if (code == null || !code.matches("\\d{12}")) {
            return -1;
        }
        for (int level = 0; level < 3; level++) {
            if (code.substring(PREFIX[level]).matches("0+")) {
                return level;
            }
        }
        return 3;
    }

    private static String ancestorCode(String code, int level) {
        StringBuilder sb = new StringBuilder(code.substring(0, PREFIX[level]));
        // Pads the prefix back to 12 digits, for example 1101 becomes 110100000000.
        while (sb.length() < 12) {
            sb.append('0');
        }
        return sb.toString();
    }

    /**
     * Synchronized, so concurrent first calls read the file only once.
     */
    private static synchronized ArrayList<RegionEntity> load(Context context) {
        if (all == null) {
            ArrayList<RegionEntity> list = new ArrayList<RegionEntity>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getAssets().open(DATA_FILE), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines that do not split into exactly two tab-separated fields are skipped.
                    String[] parts = line.trim().split("\t");
                    if (parts.length == 2) {
                        list.add(new RegionEntity(parts[0].trim(), parts[1].trim()));
                    }
                }
                reader.close();
            } catch (IOException e) {
                // On a read error the entries read so far are cached and never read again.
                e.printStackTrace();
            }
            all = list;
        }
        return all;
    }
}
