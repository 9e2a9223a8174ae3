package com.veltaria.arihanttelesystem;

public class AppUtils {
	public static final String RECHARGE_NUMBER_PREFERENCE = "rechargenumber";
	public static final String GATEWAY_NUMBER_PREFERENCE = "gatewaynumber";
	public static final String GTALK_USERID_PREFERENCE = "gtalkuser";
	public static final String GTALK_PASSWORD_PREFERENCE = "gtalkpass";
	public static final String GTALK_RECIPIENT_PREFERENCE = "gtalkrecipient";
	public static final String GTALK_RECIPIENT_GMAIL_PREFERENCE = "gtalkrecipientgmail";
	public static final String GATEWAY_NUMBERS_LIST_PREFERENCE = "all_gatewaynumbers";
	
	
	public static String RECHARGE_REQUEST_MOBILENO = "9000000001";
	public static String GTALK_ID="rechargeagent@mail.example";
	public static int COMM_MODE=1;

	public static String GATEWAY_Status_PREFERENCE = "gatewayststusnumber";
	
	
	/**
	 * The <opr>, <cir> and <mobno> placeholders are meant to be replaced in the text before the
	 * URL is requested.
	 */
	public static final String  Plan_Api = "https://www.freecharge.in/rest/plans/<opr>/<cir>/Mobile";
	public static final String  Operator_Api = "https://www.freecharge.in/rest/operators/mapping/V/<mobno>";

	/**
	 * Joins the entries with commas, skipping null and empty ones, so a blank slot disappears from
	 * the result: a comma stands only between two kept entries, e.g. {"", "98"} gives "98". An
	 * empty array gives "".
	 */
	public static String arrayToString(String[] data){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < data.length; i++){
			
			if (i==0)
			{
				if (data[i] !=null && !data[i].equals("")){
				sb.append(data[i]);
				}
			}
			else
			{
				if (data[i] !=null && !data[i].equals("")){
					sb.append(sb.length() > 0 ? ","+data[i] : data[i]);
				}
			}
		}
		return sb.toString();
	}
}
