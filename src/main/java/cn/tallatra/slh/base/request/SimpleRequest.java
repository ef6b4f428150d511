/*
 * Sends requests whose parameters arrive as a flat list of alternating names and values, then
 * hands off to one of BaseRequest's three send methods.
 */
package cn.tallatra.slh.base.request;

import android.content.Context;

public class SimpleRequest extends BaseRequest<String> {

	
	public SimpleRequest(Context ctx,CallBack<String> callBack) {
		super(ctx,callBack);
	}

	/**
	 * Pairs are read from even indices, so ("id", 5, "x") sets id=5 and the unpaired trailing "x"
	 * is dropped.
	 */
	public void request(String url,Object... args){
		for (int i = 0; i < args.length/2; i++) {
			setParam(String.valueOf(args[i*2]),args[i*2+1]);
		}
		doRequest(url);
	}
	public void requestNoLoad(String url,Object... args){
		for (int i = 0; i < args.length/2; i++) {
			setParam(String.valueOf(args[i*2]),args[i*2+1]);
		}
		doRequestNoLoading(url);
	}
	
	public void requestCustomer(String url,Object... args){
		for (int i = 0; i < args.length/2; i++) {
			setParam(String.valueOf(args[i*2]),args[i*2+1]);
		}
		customerRequest(url);
	}
}
