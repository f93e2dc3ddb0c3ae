/*
 * Drives the region picker's data loader and reads what it posts back to a handler on the main
 * looper. Each request posts a message whose obj is a list of RegionEntity, and the helper names()
 * collects the newest one after idling the looper. The checks follow a province, city, district
 * and town chain and turn codes back into full addresses.
 */
package com.quavito.shopkeeper.common.address;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavito.shopkeeper.common.address.entity.RegionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The region picker's data: each level lists the children of a code, and a code reads back as its full address. */
@RunWith(RobolectricTestRunner.class)
public class CityUtilsTest {
	/**
	 * The messages the handler receives, oldest first, so the newest one is at the end.
	 */
	private final List<Message> got = new ArrayList<>();
	private final CityUtils cities = new CityUtils(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a message after dispatching it, so a copy is kept instead of the
			// original.
			got.add(Message.obtain(msg));
		}
	});

	@SuppressWarnings("unchecked")
	private List<String> names(int what) {
		// Runs the main looper until it is idle, so the reply to the preceding call has been
		// handled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the newest reply; if the call posted nothing, this throws instead of returning an
		// empty list.
		Message m = got.remove(got.size() - 1);
		assertEquals(what, m.what);
		List<String> names = new ArrayList<>();
		for (RegionEntity r : (List<RegionEntity>) m.obj) names.add(r.getName());
		return names;
	}

	@Test
	public void eachLevelListsTheChildrenOfItsParent() {
		cities.initProvince();
		assertTrue(names(1).contains("浙江省"));
		cities.initCities("330000000000");
		List<String> zj = names(2);
		assertTrue(zj.contains("杭州市") && !zj.contains("广州市"));
		cities.initDistricts("330100000000");
		List<String> hz = names(4);
		// The district and town lists begin with a "请选择" entry ahead of the real regions; the
		// province and city lists are not checked for it.
		assertEquals("请选择", hz.get(0));
		assertTrue(hz.contains("西湖区") && !hz.contains("杭州市"));
		cities.initTown("330106000000");
		List<String> xh = names(3);
		assertEquals("请选择", xh.get(0));
		assertTrue(xh.contains("北山街道") && !xh.contains("清波街道"));
	}

	@Test
	public void aCodeReadsBackAsItsFullAddress() {
		cities.getAddress("330106001000");
		// The reply is one entity whose name joins every level, so the list prints as a single
		// element: 330106001000 gives province, city, district and street in one string.
		assertEquals("[浙江省杭州市西湖区北山街道]", names(5).toString());
		cities.getAddress("330100000000");
		// A city-level code stops at the city, giving only two levels.
		assertEquals("[浙江省杭州市]", names(5).toString());
		cities.getAddress("999999999999");
		// An unknown code still posts a reply, with an empty list.
		assertTrue(names(5).isEmpty());
	}
}
