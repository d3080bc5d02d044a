/*
 * Collects the key strings used to store and read values in shared preferences, so every reader
 * and writer of an entry uses the same text. Each constant is only a key; what is stored under it,
 * and its type, is decided by the code that reads and writes it. Keys must stay distinct, because
 * two constants with the same text would share one stored value.
 */
package com.sytatec.driver.constants;

public class SPConstant {
    /************** default sp info **************/

    public static String PREFERENCE_NAME = "happy.sharepreference.name";
    /**
     * Entries are looked up by this exact text, so changing a key's string makes values saved
     * under the old text unreachable after an update.
     */
    public static final String SP_CASEID = "caseid";
    public static final String SP_CARTYPE = "sp_cartype_pvalue";
    public static final String SP_CARTYPE_NAME = "sp_cartype_name";
    public static final String SP_SIGNUP_PHONE = "signup_phone";
    public static final String SP_STATUS = "sp_status";
    public static final String SP_PASSWORD = "password";
    public static final String SP_CODE = "code";
    public static final String SP_SERVICEUTM = "serviceitem";

    public static final String SP_WATERMARKDRIVERNAME = "watermarkDriverName";
    public static final String SP_PHOTO_TYPE = "sp_photo_type";
    public static final String SP_PHOTO_ADDRESS = "sp_photo_address";
    public static final String SP_PHOTO_SUBTYPE = "sp_photoSubType";
    public static final String SP_IS_CHEZAI = "sp_is_chezai";
    /**
     * Differs from SP_PHOTO_TYPE only by the underscore in its text, so the two are separate
     * stored entries.
     */
    public static final String SP_PHOTOTYPE = "sp_phototype";
    public static final String IS_MANIFEST = "is_manifest";
    public static final String SP_PHOTO_ADDRESS_TIME = "sp_photo_address_time";
    public static final String SP_MY_DRIVERPHONE = "sp_my_driverPhone";
    public static final String SP_MY_CASENUMBER = "sp_my_caseNumber";
    public static final String SP_MY_CANSAFE = "sp_my_cansafe";
    public static final String SP_MY_CANCREDIT = "sp_my_cancredit";
    public static final String SP_MY_WECHATPAYURL = "sp_my_wechat_payUrl";
    /**
     * Latitude and longitude sit under two separate keys, so a reader must fetch both to rebuild
     * one position, and either may be missing on its own.
     */
    public static final String SP_PHOTO_LATITUDE = "sp_photo_latitude";
    public static final String SP_PHOTO_LON = "sp_photo_longitude";


    public static final String SP_IS_LOGIN = "sp_is_login";
    public static final String SP_ODOMETERFILE = "sp_odometerFile";
    public static final String SP_TANKERFILE = "sp_tankerFile";
    public static final String SP_DEVICEID = "sp_deviceid";
    public static final String SP_INVOICEFILE = "sp_invoiceFile";
    public static final String SP_POLICYFILE = "sp_policyfile";
    public static final String SP_MY_LOGINNAME = "sp_my_loginname";
    public static final String SP_MY_USERID = "sp_my_user_id";
    public static final String SP_MY_TOKENCODE = "sp_my_tokenCode";
    public static final String SP_MY_NICKNAME = "sp_my_nickname";
    public static final String SP_MY_PHOTOURL = "sp_my_photo_url";
    public static final String SP_MY_JOBNUMBER = "sp_my_jobnumber";
    public static final String SP_MY_ALIAS = "sp_alias";
    public static final String SP_MY_CARDNO = "sp_my_card_no";
    public static final String SP_MY_ACCOUNT = "sp_my_account";
    public static final String SP_MY_FACID = "sp_my_facid";
    public static final String SP_MY_PLATENUMBER = "sp_my_plate_number";
    public static final String SP_MY_CARID = "sp_my_car_id";
    public static final String SP_WORKNO = "sp_workno";
    /**
     * Unlike most keys here this text has no sp_ prefix; it is matched exactly as written.
     */
    public static final String SP_MY_POINTCOUNT = "pointCount";

    public static final String SP_MY_WEBDOTID = "sp_my_webDotId";

    public static final String SP_CARD = "sp_card";
    public static final String SP_LICENSE = "sp_license";
    /**
     * SP_LICENSE and SP_LICENSE1 are distinct keys, so the suffix gives a second stored entry
     * rather than a variant of the first.
     */
    public static final String SP_LICENSE1 = "sp_license1";

    /**
     * The back keys follow the same pattern as the front ones above, including the separate entry
     * with the 1 suffix.
     */
    public static final String SP_CARD_BACK = "sp_card_back";
    public static final String SP_LICENSE_BACK = "sp_license_back";
    public static final String SP_LICENSE_BACK1 = "sp_license_back1";
    public static final String SP_NAME = "sp_name";

    public static final String SP_VERSION = "sp_version";

}
