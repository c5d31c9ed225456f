/*
 * Holds both sides of a login exchange in one Gson-mapped class. When Gson honours @Expose,
 * result, token and the json_* fields are only read from a response, while cmd and password are
 * only written into a request. Fields are public with no accessors.
 */
package com.galrifen.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginData {
	@SerializedName("result")
	@Expose(serialize = false)
	public int nresult;

	@SerializedName("token")
	@Expose(serialize = false)
	public String strtoken;

	/**
	 * deserialize = false keeps an incoming "cmd" key from overwriting this request-only field.
	 */
	@SerializedName("cmd")
	@Expose(deserialize = false)
	public String strcmd;

	@SerializedName("password")
	@Expose(deserialize = false)
	public String strpassword;

	@SerializedName("json_wanIP")
	@Expose(serialize = false)
	public String strwanip;

	@SerializedName("json_dispatchPort")
	@Expose(serialize = false)
	public int ndispatchport;

	@SerializedName("json_deviceCount")
	@Expose(serialize = false)
	public int ndevicecount;

	@SerializedName("json_ddnsStatus")
	@Expose(serialize = false)
	public int nddnsstatus;

	@SerializedName("json_internetState")
	@Expose(serialize = false)
	public int ninternetstatus;
}
