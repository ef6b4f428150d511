/*
 * Checks that the address history keeps the ten newest entries, newest first, with one row per
 * point string. Trace: after twelve inserts the newest ten run from place12 down to place3;
 * re-adding point 116.5:39.5 takes out place5's row and puts the new one on top, so the ten are
 * place5 again, place12 to place6, place4 and place3, and the stored supplement is the newer 3号楼.
 */
package cn.tallatra.slh.dev.sqlite;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.sqlite.entity.AddressHistory;
import cn.tallatra.slh.dev.sqlite.service.AddressHistoryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(AppRunner.class)
public class AddressHistoryServiceTest {

	@Test
	public void historyKeepsTheTenNewestWithOneRowPerPoint() {
		Context ctx = RuntimeEnvironment.getApplication();
		AddressHistoryService service = new AddressHistoryService();
		for (int i = 1; i <= 12; i++) {
			service.addAddressHistory(ctx, new AddressHistory("place" + i, "addr" + i, "", "116." + i + ":39." + i));
		}
		// the same point again moves to the top instead of standing twice
		service.addAddressHistory(ctx, new AddressHistory("place5 again", "addr5", "3号楼", "116.5:39.5"));

		List<AddressHistory> list = service.queryAll(ctx);
		assertEquals(10, list.size());
		assertEquals("place5 again", list.get(0).getName());
		assertEquals("place12", list.get(1).getName());
		assertEquals("place3", list.get(9).getName());
		assertEquals("3号楼", service.queryItem(ctx, "116.5:39.5").getAddrSupplement());
	}
}
