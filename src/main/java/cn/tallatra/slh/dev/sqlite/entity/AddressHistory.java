package cn.tallatra.slh.dev.sqlite.entity;

import java.io.Serializable;

/**
 * A row of the addressHistory table; point is the "lon:lat" key.
 */
public class AddressHistory implements Serializable {
	private String name;
	private String addr;
	private String addrSupplement;
	private String point;

	public AddressHistory(String name, String addr, String addrSupplement, String point) {
		this.name = name;
		this.addr = addr;
		this.addrSupplement = addrSupplement;
		this.point = point;
	}

	public String getName() {
		return name;
	}

	public String getAddr() {
		return addr;
	}

	public String getAddrSupplement() {
		return addrSupplement;
	}

	public String getPoint() {
		return point;
	}
}
