/*
 * Thin layer over AddressHistoryDao that builds a new DAO, and with it a new open helper, from the
 * given Context on every call and stores it in the field. addAddressHistory deletes rows with the
 * same point before inserting, and ignores the delete result. Re-adding an address therefore
 * leaves one row for that point, with a new, higher id that queryAll returns first.
 */
package cn.tallatra.slh.dev.sqlite.service;

import android.content.Context;

import cn.tallatra.slh.dev.sqlite.dao.AddressHistoryDao;
import cn.tallatra.slh.dev.sqlite.entity.AddressHistory;

import java.util.List;

public class AddressHistoryService {
    private AddressHistoryDao addressHistoryDao;

    public boolean addAddressHistory(Context context, AddressHistory addressHistory) {
        addressHistoryDao = new AddressHistoryDao(context);
        addressHistoryDao.delete(addressHistory.getPoint());
        return addressHistoryDao.insert(addressHistory);
    }

    public boolean delete(Context context, AddressHistory addressHistory) {
        addressHistoryDao = new AddressHistoryDao(context);
        return addressHistoryDao.delete(addressHistory.getPoint());
    }

    public List<AddressHistory> queryAll(Context context) {
        addressHistoryDao = new AddressHistoryDao(context);
        return addressHistoryDao.queryAll();
    }

    public AddressHistory queryItem(Context context, String point) {
        addressHistoryDao = new AddressHistoryDao(context);
        return addressHistoryDao.queryItem(point);
    }
}
