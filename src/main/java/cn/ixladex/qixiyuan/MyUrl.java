/*
 * Declares string constants for server endpoint addresses, grouped by the API path each one
 * targets. The interface has no methods, so callers only read these values as static constants.
 * Interface fields are implicitly public static final, and String literals are compile-time
 * constants that javac copies into every class that reads them, so an edited value only takes
 * effect in callers that are recompiled. Each non-empty entry is written out as a complete
 * absolute URL rather than being built from BASE or BASE_API.
 */
package cn.ixladex.qixiyuan;

public interface MyUrl {

    String BASE = "";

    String BASE_API = "";

    /**
     * Mobile-number login action on the user controller; USER_THIRD further down targets a
     * separate codelogin action on the same controller.
     */
    String REGISTER = "https://www.app-server.example/api/user/mobilelogin";

    String USER_REFRESH = "";

    /**
     * NEWUSER, NEARBYUSER and RECOMMENDUSER share the index controller and differ only in their
     * final action segment.
     */
    String NEWUSER = "https://www.app-server.example/api/index/newUser";

    String NEARBYUSER = "https://www.app-server.example/api/index/nearbyUser";

    String RECOMMENDUSER = "https://www.app-server.example/api/index/recommendUser";

    String SEND_SMS = "";

    String FEEDBACK_ADD = "";

    String BANNER_LIST = "";

    String SCORE_LIST = "";

    /**
     * Recharge listing; the two pay-controller actions, Generorder and Userrecharge, are the last
     * entries of the interface.
     */
    String RECHARGE_LIST = "https://www.app-server.example/api/recharge/list";

    String USER_CHANGEMOBILE = "https://www.app-server.example/api/User/changemobile";

    String USER_CANCELACCOUNT = "https://www.app-server.example/api/User/Cancelaccount";

    String CONFIG_APPUPDATE = "https://www.app-server.example/api/config/appUpdate";

    String CONFIG_APPVERSION = "https://www.app-server.example/api/config/appVersion";

    /**
     * Both Alipayauthen entries point at the same controller, one at the FaceCertifyQuery action
     * and one at Usercertify.
     */
    String ALIPAYAUTHEN_FACECERTIFYQUERY ="https://www.app-server.example/api/Alipayauthen/FaceCertifyQuery";

    String ALIPAYAUTHEN_USERCERTIFY = "https://www.app-server.example/api/alipayauthen/Usercertify";

    String USER_LINKMOBILE = "https://www.app-server.example/api/User/linkmobile";

    String USER_MONEYDETAILS = "https://www.app-server.example/api/user/moneydetails";

    /**
     * Withdrawal entries follow the add/list pairing that the userautosay group below also uses.
     */
    String USERWITHDRAWAL_ADD = "https://www.app-server.example/api/userwithdrawal/add";

    String USERWITHDRAWAL_LIST = "https://www.app-server.example/api/Userwithdrawal/list";

    /**
     * The usermoments group has add here, three paged listings next, and del further down as
     * USER_MOMENTS_DEL.
     */
    String USER_MOMENTS_ADD = "https://www.app-server.example/api/usermoments/add";

    String USER_MOMENTS_GETPAGELIST = "https://www.app-server.example/api/usermoments/getpagelist";

    String USER_MOMENTS_GETRECOMMENDPAGELIST = "https://www.app-server.example/api/usermoments/getrecommendpagelist";

    String USER_MOMENTS_MYLIKEPAGELIST = "https://www.app-server.example/api/usermoments/mylikepagelist";

    String USERVIDEOLEVEL_ADD = "https://www.app-server.example/api/uservideolevel/add";

    String USERVIDEODURATION_GETUSERLEVEL = "https://www.app-server.example/api/uservideoduration/getuserlevel";

    /**
     * These userlikebeckoning actions come in add/cancel pairs (likeAdd with likeCanel,
     * beckoningAdd with beckoningCanel); GETPAGELIST, despite its generic name, is on the same
     * controller.
     */
    String LIKEADD = "https://www.app-server.example/api/userlikebeckoning/likeAdd";

    String LIKECANEL = "https://www.app-server.example/api/userlikebeckoning/likeCanel";

    String BECKONINGADD = "https://www.app-server.example/api/userlikebeckoning/beckoningAdd";

    String BECKONINGCANEL = "https://www.app-server.example/api/userlikebeckoning/beckoningCanel";

    String GETPAGELIST = "https://www.app-server.example/api/userlikebeckoning/getpagelist";

    String CHAT_SENDMASSMESSAGE = "https://www.app-server.example/api/chat/sendMassMessage";

    String USER_SEARCH = "https://www.app-server.example/api/user/SearchFilter";

    /**
     * Upload goes to the common controller rather than to a feature-specific one.
     */
    String UPLOAD = "https://www.app-server.example/api/common/upload";

    String QUERY_CITY = "https://www.app-server.example/api/user/queryCity";

    String GIFT_USERRANKING = "https://www.app-server.example/api/gift/userRanking";

    String USERSEENME_ADD = "https://www.app-server.example/api/userseenme/add";

    String USERSEENME_RECOURD = "https://www.app-server.example/api/userseenme/recourd";

    String USER_THIRD ="https://www.app-server.example/api/User/codelogin";

    String SCORE_MYSCOREINCOME = "https://www.app-server.example/api/score/myscoreincome";

    String SCORE_DETAILS = "https://www.app-server.example/api/score/details";

    String USERINVITATION_SHARE = "https://www.app-server.example/api/userinvitation/share";

    String PROFILE = "";

    String GETUSERINFO = "https://www.app-server.example/api/user/getUserInfo";

    String ALBUM_DEL = "";

    String ALBUM_GETALBUM = "https://www.app-server.example/api/album/GetAlbum";

    String ALBUM_ADDALBUM = "https://www.app-server.example/api/album/addAlbum";

    /**
     * userautosay exposes list, del and Add as separate endpoints.
     */
    String USERAUTOSAY_LIST = "https://www.app-server.example/api/userautosay/list";

    String USERAUTOSAY_DEL = "https://www.app-server.example/api/userautosay/del";

    String USERAUTOSAY_ADD = "https://www.app-server.example/api/userautosay/Add";

    String USERWATCH_LIST = "https://www.app-server.example/api/userwatch/list";

    String USERTIPOFF_ADD = "https://www.app-server.example/api/usertipoff/Add";

    /**
     * userlikeuser pairs add with del, a separate controller from the userlikebeckoning group
     * above.
     */
    String USERLIKEUSER_ADD = "https://www.app-server.example/api/userlikeuser/add";

    String USERLIKEUSER_DEL ="https://www.app-server.example/api/userlikeuser/del";

    String USERSERVICE_GET = "https://www.app-server.example/api/userservice/get";

    String USER_MOMENTS_DEL = "https://www.app-server.example/api/usermoments/del";

    String USERINTIMACY_LIST = "https://www.app-server.example/api/Userintimacy/list";

    String USERINVITATION_MYINVITATION = "https://www.app-server.example/api/userinvitation/Myinvitation";

    String USERINVITATION_RANKINGLIST = "https://www.app-server.example/api/userinvitation/Rankinglist";

    /**
     * The user_offline controller uses an underscore in its path segment; add and cancel pair up,
     * with GetOffline as a third action.
     */
    String USER_OFFLINE_ADD = "https://www.app-server.example/api/user_offline/add";

    String USER_OFFLINE_CANCEL = "https://www.app-server.example/api/user_offline/cancel";

    String USER_OFFLINE_GETOFFLINE = "https://www.app-server.example/api/user_offline/GetOffline";

    String PAY_GENERORDER = "https://www.app-server.example/api/pay/Generorder";

    String PAY_USERRECHARGE = "https://www.app-server.example/api/pay/Userrecharge";
}
