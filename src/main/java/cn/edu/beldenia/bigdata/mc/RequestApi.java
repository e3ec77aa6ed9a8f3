/*
 * Describes, for Retrofit, the client's HTTP calls to a set of backend services, one abstract
 * method per endpoint. Retrofit generates the implementation at runtime: each method's annotation
 * gives the HTTP verb and a relative path that begins with one of the service-prefix constants
 * below, so the prefix chooses the backend service and the Retrofit base URL chooses the host.
 * Callers hand in JSON already wrapped in an OkHttp RequestBody, plus any path or query values.
 * Each method returns a Call<ResponseBody> that sends nothing until it is executed or enqueued,
 * and reading the raw response is left to the caller.
 */
package cn.edu.beldenia.bigdata.mc;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Endpoint contract turned into a live client by Retrofit's create on this interface. Paths carry
 * no leading slash, so they resolve under the base URL's path: with a base path ending in /api/,
 * login() requests /api/user-center/v1/pb/user/login, and Retrofit's builder rejects a base URL
 * that does not end in a slash. Several names are overloaded and the argument types pick the
 * endpoint. For example, inquiryOrder(RequestBody) posts to the pay-center order query, while
 * inquiryOrder(String, int) sends a GET to platform-api. Likewise hosptitalInfo, dwellerInfo,
 * nurseServiceUser and careService switch verb or path by signature. A returned Call runs only
 * once, so a retry needs clone(), and each ResponseBody read must be closed to free its
 * connection.
 */
public interface RequestApi {

    String USER_CENTER = "user-center";
    /**
     * Prefix for agent-service and carer-service management, inquiry and agent orders, coupons and
     * ticket records, share content, activity counts, service account ids and the video doctor
     * home info. One path is shared by several verbs and the verb alone chooses the action. For
     * example, v1/pt/agent-service is read with GET, created with POST and updated with PUT, and
     * DELETE appends the id. The same happens on v1/pt/carer-service, which also has a separate
     * v1/pb POST used by districtCareService. Moving an endpoint between services means changing
     * only this prefix in its annotation.
     */
    String PLATFORM_API = "platform-api";
    String COMMON_API = "common-api";
    /**
     * Prefix for messaging and verify-code calls: short messages, general messages, sending and
     * validating a verify code, unread messages, the notify list and getUserInfo. validateCode
     * here and validate under USER_CENTER share the trailing path v1/pb/verify-code/validate, so
     * only this prefix decides which backend checks the code. getUserInfo is a PUT with two path
     * values and no body, and its int type is written into the path as text. For example, ("u1",
     * 2) gives msg-center/v1/pv/user-info/u1/2.
     */
    String MSG_CENTER = "msg-center";
    /**
     * Prefix for the two disease lookups, searchDisease and searchSymptom. Both POST a
     * caller-built JSON query to a v1/pb path with JSON Content-Type and Accept headers. They take
     * no path or query parameters, so whatever filters or paging values the search needs must be
     * carried inside the RequestBody. The server's reply comes back unparsed as a ResponseBody,
     * and the caller has to read and close it.
     */
    String DISEASE_API = "disease-api";
    /**
     * Prefix for money and order calls: purse and purse password, flow and order queries, order
     * detail, payee and share-earning lists, saved accounts, withdrawals and their status, the
     * Alipay sign and account lookup, bank card lookup, order pay sign, balance payment, order
     * state changes and unified refund. aliAccount and bankCardNumber place the caller's code or
     * card number straight in the path. Retrofit URL-encodes path values by default, so characters
     * that are not allowed in a URL path reach the server percent-encoded rather than breaking the
     * request.
     */
    String PAY_CENTER = "pay-center";
    /**
     * Prefix for nurse duty and nurse service calls: saving, reading and listing duty, duty state
     * and times, adding, editing, deleting and listing nurse services, nurse service orders and
     * nurse service refunds. Nurse profile reads, nurse search and the nurse identity check go to
     * USER_CENTER instead. The pb and pt forms of nurse-service-list both exist, and
     * nurseServiceUser is overloaded with and without a nurseId path value. getNurseDuty places
     * its date string directly in the path, so the format the caller uses for that string is
     * exactly what the server receives.
     */
    String NURSE_API = " nurse-api";
    /**
     * Prefix for hospital search and detail, the shielded hospital list, hospital service search,
     * detail, booking and refund, and the hospital-aid quote calls: detail, creating a quote and
     * listing quotes. hospitalServiceDetail and hospServiceDetail both send a GET to
     * v1/pb/hospital-service/{id}, so the two calls give the same request for the same id.
     * searchHosp and searchHospList post to different search paths, and searchAvaHosp posts to a
     * path that keeps its camel-case searchHosp segment exactly as written.
     */
    String HOSPITAL_API = "hospital-api";
    /**
     * Prefix for calls tied to a dweller: the channel state, resource search by name, video
     * status, assignment, online state, records, time orders, shared time, used and total time
     * lists, and no-answer records. It also covers share info, contacts, health files, case cards,
     * and report lists, details and uploads. searchDocHosp puts free text into the path, and
     * Retrofit URL-encodes it. Health files are read through two different paths, health-file-edit
     * and health-file, but both are deleted through the health-file path.
     */
    String DWELLER_API = "dweller-api";
    /**
     * Prefix for doctor agents and offline sittings: the agent lists, create, update, delete,
     * detail and appointment; the outpatient list; the offline department list; and offline
     * sitting list, detail, create, update, cancel, appointment and delete. docAgentDetail and
     * getDocAgencyInfo send the same GET path. The offline-sit/{id} detail is reachable both as
     * v1/pb through getDocOfflineInfo and as v1/pt through offlineSitDetail. DELETE on
     * v1/pt/offline-sit/{id} removes an entry, while cancelling is a separate PUT with a JSON
     * body.
     */
    String DOCTOR_API = "doctor-api";
    /**
     * Prefix for community subject and comment calls: querying, publishing, viewing, deleting and
     * complaining about subjects; posting, liking, listing, replying to, expanding and deleting
     * comments; and the unread count. Deletions send a DELETE with the id in the path and no body,
     * while every listing or action that needs filters posts a JSON body. commentSuppFord and
     * commentSupfor point to different paths, comment and comment-supfor, so the two similar names
     * cannot be swapped.
     */
    String COMMUNITY_API = "community-api";


    /**
     * 发送短信
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(MSG_CENTER + "/v1/pt/short-message")
    Call<ResponseBody> sendShortMsg(@Body RequestBody requestBody);

    /**
     * 发送消息
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(MSG_CENTER + "/v1/pt/message")
    Call<ResponseBody> message(@Body RequestBody params);


    /**
     * 上传文件
     *
     * @param file
     * @return
     */
    @POST(COMMON_API + "/v1/pt/file")
    Call<ResponseBody> uploadFile(@Body RequestBody file, @Query("type") int type);


    /**
     * 查询字典
     *
     * @param pid
     * @return
     */
    @GET(COMMON_API + "/v1/pb/dict/{pid}")
    Call<ResponseBody> dict(@Path("pid") int pid);

    /**
     * 查询字典-子级子菜单
     *
     * @param id
     * @return
     */
    @GET(COMMON_API + "/v1/pb/dict/grade/{pid}")
    Call<ResponseBody> dictChildren(@Path("pid") int id);

    /**
     * 验证验证码
     *
     * @return
     */
    @PUT(MSG_CENTER + "/v1/pb/verify-code/validate")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> validateCode(@Body RequestBody requestBody);

    /**
     * 获取短信验证码
     *
     * @return
     */
    @PUT(MSG_CENTER + "/v1/pb/verify-code")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> sendCode(@Body RequestBody requestBody);



    /**
     * 密码/验证码登录
     *
     * @param params
     * @return
     */
    @POST(USER_CENTER + "/v1/pb/user/login")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> login(@Body RequestBody params);


    /**
     * 验证手机验证码
     *
     * @return
     */
    @PUT(USER_CENTER + "/v1/pb/verify-code/validate")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> validate(@Body RequestBody requestBody);

    /**
     * 修改密码
     *
     * @param params
     * @return
     */
    @PUT(USER_CENTER + "/v1/pb/password")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> password(@Body RequestBody params);


    /**
     * 机构管理
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(PLATFORM_API + "/v1/pt/agent-service")
    Call<ResponseBody> updateAgentService(@Body RequestBody params);


    /**删除机构管理
     * @param id
     * @return
     */
    @DELETE(PLATFORM_API+"/v1/pt/agent-service/{id}")
    Call<ResponseBody>deleteAgentService(@Path("id") String id);


    /**
     * 添加机构管理
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pt/agent-service")
    Call<ResponseBody> addAgentService(@Body RequestBody params);



    /**
     * 我的机构管理列表
     * @return
     */
    @GET(PLATFORM_API+"/v1/pt/agent-service")
    Call<ResponseBody>agentService();


    /**
     * 修改手机号
     *
     * @param params
     * @return
     */
    @PUT(USER_CENTER + "/v1/pb/phone/validate")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> phoneValidate(@Body RequestBody params);


    /**
     * 登录授权
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pb/user/authorize")
    Call<ResponseBody> authorize(@Body RequestBody params);

    /**
     * 绑定用户
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pb/user/bind")
    Call<ResponseBody> bind(@Body RequestBody params);

    /**
     * 退出登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pt/user/logout")
    Call<ResponseBody> logout(@Body RequestBody params);

    /**
     * 访问通道状态
     * @param channelId
     * @return
     */
    @GET(DWELLER_API + "/v1/pt/channel-state/{channelId}")
    Call<ResponseBody> channelState(@Path("channelId") String channelId);

    /**
     * 疾病搜索
     * @param params
     * @return
     */
    @POST(DISEASE_API + "/v1/pb/disease-info/query")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> searchDisease(@Body RequestBody params);

    /**
     * 科室、资源查询
     * @param param
     * @return
     */
    @GET(DWELLER_API + "/v1/pb/resource/{name}")
    Call<ResponseBody> searchDocHosp(@Path("name") String param);

    /**
     * 提现状态
     * @return
     */
    @GET(PAY_CENTER + "/v1/pb/withdraw-status")
    Call<ResponseBody> withdrawStatus();

    /**
     * 医生信息
     *
     * @return
     */
    @GET(USER_CENTER + "/v1/pt/doctor-info/{id}")
    Call<ResponseBody> doctorInfo(@Path("id") String id);

    /**
     * 获取钱包
     *
     * @return
     */
    @GET(PAY_CENTER + "/v1/pt/purse")
    Call<ResponseBody> purse();


    /**
     * 账户流水
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/flow/query")
    Call<ResponseBody> flowList(@Body RequestBody params);

    /**
     * 查询订单列表
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/order/query")
    Call<ResponseBody> orderList(@Body RequestBody params);

    /**
     * 查询问诊订单
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/inquiry-order/query")
    Call<ResponseBody> inquiryOrder(@Body RequestBody params);

    /**
     * 查询问诊订单
     * @param imAcc
     * @param userType
     * @return
     */
    @GET(PLATFORM_API + "/v1/pt/inquiry-order/{imAcc}/{userType}")
    Call<ResponseBody> inquiryOrder(@Path("imAcc") String imAcc, @Path("userType") int userType);

    /**
     * 查询医生帐户收单列表
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/payee-order/query")
    Call<ResponseBody> docOrderList(@Body RequestBody params);

    /**
     * 查询订单详情
     *
     * @param orderId
     * @return
     */
    @GET(PAY_CENTER + "/v1/pt/order-detail/{id}")
    Call<ResponseBody> orderDetail(@Path("id") String orderId);

    /**
     * 修改账户
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(PAY_CENTER + "/v1/pt/accounts")
    Call<ResponseBody> updateAccount(@Body RequestBody params);

    /**
     * 保存账户
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/accounts/save")
    Call<ResponseBody> saveAccount(@Body RequestBody params);

    /**
     * 搜索医生
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pb/doctor-info/search")
    Call<ResponseBody> deptDoctors(@Body RequestBody params);

    /**
     * 身份信息校验
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pt/doctor-info")
    Call<ResponseBody> authenticatoin(@Body RequestBody params);

    /**
     * 护士身份信息校验
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pt/nurse-info")
    Call<ResponseBody> authenticatoinNur(@Body RequestBody params);

    /**
     * 机构用户列表
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pb/agent-user-list/query")
    Call<ResponseBody> agentUserList(@Body RequestBody params);

    /**
     * 分享收益
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/share-earnings/query")
    Call<ResponseBody> shareEarning(@Body RequestBody params);

    /**
     * 获取用户信息
     * @param uid
     * @param type
     * @return
     */
    @PUT(MSG_CENTER + "/v1/pv/user-info/{uid}/{type}")
    Call<ResponseBody> getUserInfo(@Path("uid") String uid, @Path("type") int type);

    /**
     * 分享加载内容
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pt/share-load-content")
    Call<ResponseBody> shareLoadLontent(@Body RequestBody params);

    /**
     * 机构服务列表
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pb/agent-service-list/query")
    Call<ResponseBody> agentServicerList(@Body RequestBody params);

    /**
     * 活动数量
     * @return
     */
    @GET(PLATFORM_API + "/v1/pt/activity-count")
    Call<ResponseBody> activityCount();

    /**
     * 机构服务详情
     * @return
     */
    @GET(PLATFORM_API + "/v1/pb/agent-service-detail/{id}")
    Call<ResponseBody> agentServiceDetail(@Path("id") String id);

    /**
     * 修改个人信息
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(USER_CENTER + "/v1/pt/dweller-info")
    Call<ResponseBody> updateDweller(@Body RequestBody params);


    /**
     * 获取服务账号
     * @return
     */
    @GET(PLATFORM_API + "/v1/pb/service-accId/{type}")
    Call<ResponseBody> serviceAccId(@Path("type") int type);

    /**
     * 平台服务列表
     * @return
     */
    @GET(PLATFORM_API + "/v1/pb/carer-service-list")
    Call<ResponseBody> careServiceList();

    /**
     * 支付宝账户
     * @return
     */
    @GET(PAY_CENTER + "/v1/pb/ali-account/{code}")
    Call<ResponseBody> aliAccount(@Path("code") String code);

    /**
     * 银行卡信息
     * @return
     */
    @GET(PAY_CENTER + "/v1/pb/bank-card/{number}")
    Call<ResponseBody> bankCardNumber(@Path("number") String number);

    /**
     * 账户列表
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/accounts-list/query")
    Call<ResponseBody> accountsList(@Body RequestBody params);

    /**
     * 未读消息
     *
     * @return
     */
    @GET(MSG_CENTER + "/v1/pt/unread-message")
    Call<ResponseBody> unreadMessage();

    /**
     * 视频链接状态
     * @return
     */
    @GET(DWELLER_API + "/v1/pt/video-href-stat")
    Call<ResponseBody> videoInfo();

    /**
     * 视频医生首页信息
     * @return
     */
    @GET(PLATFORM_API + "/v1/pt/video-doctor-home-info")
    Call<ResponseBody> videoBannerAttention();

    /**
     * 获取分享码
     * @return
     */
    @GET(COMMON_API + "/v2/pt/sharer-code/{prodId}")
    Call<ResponseBody> getHospSerShareCode(@Path("prodId") String prodId);

    /**
     * 保存分享信息
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/sharer-info")
    Call<ResponseBody> saveShareInfo(@Body RequestBody params);

    /**
     * 通知列表
     *
     * @return
     */
    @GET(MSG_CENTER + "/v1/pb/notify-list")
    Call<ResponseBody> newsList();

    /**
     * 医生视频在线状态
     *
     * @return
     */
    @GET(DWELLER_API + "/v1/pt/doctor-video-alive")
    Call<ResponseBody> doctorVideoAlive();

    /**
     * 提现
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/withdraw")
    Call<ResponseBody> withdraw(@Body RequestBody params);

    /**
     * 通话记录上传
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/video-record")
    Call<ResponseBody> hungupRecord(@Body RequestBody params);

    /**
     * 关注与取消关注
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pt/user-attention")
    Call<ResponseBody> attention(@Body RequestBody params);

    /**
     * 个人关注状态获取
     * @param type
     * @param ackId
     * @return
     */
    @GET(USER_CENTER + "/v1/pt/user-attention-status/{objectType}/{objectId}")
    Call<ResponseBody> userAttentionStatus(@Path("objectType") int type, @Path("objectId") String ackId);

    /**
     * 视频时间分享
     * @return
     */
    @GET(DWELLER_API + "/v1/pt/video-time-share")
    Call<ResponseBody> getVideoShare();

    /**
     * 删除账户
     * @param id
     * @return
     */
    @DELETE(PAY_CENTER + "/v1/pt/accounts/{id}")
    Call<ResponseBody> deleteAccounts(@Path("id") String id);

    /**
     * 删除平台服务
     * @param id
     * @return
     */
    @DELETE(PLATFORM_API + "/v1/pt/carer-service/{id}")
    Call<ResponseBody> deleteCareService(@Path("id") String id);

    /**
     * 医院列表
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(HOSPITAL_API + "/v1/pb/hospital-info-list/search")
    Call<ResponseBody> searchHospList(@Body RequestBody params);

    /**
     * 创建联系人
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/contacts/save")
    Call<ResponseBody> saveContact(@Body RequestBody params);


    /**
     * 获取联系人
     *
     * @return
     */
    @GET(DWELLER_API + "/v1/pt/contacts-list")
    Call<ResponseBody> contanctList();

    /**
     * 联系人详情
     *
     * @return
     */
    @GET(DWELLER_API + "/v1/pt/contacts-detail/{id}")
    Call<ResponseBody> contactsDetail(@Path("id") String id);


    /**
     *  平台服务报名
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pt/carer-service-order")
    Call<ResponseBody> careServiceOrder(@Body RequestBody params);

    /**
     * 平台服务
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pb/carer-service")
    Call<ResponseBody> districtCareService(@Body RequestBody params);

    /**
     * 平台服务
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pt/carer-service")
    Call<ResponseBody> careService(@Body RequestBody params);


    /**
     * 平台服务列表
     * @return
     */
    @GET(PLATFORM_API + "/v1/pt/carer-service")
    Call<ResponseBody> careService();

    /**
     * 创建在线问诊订单
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pt/online-inquiry-order")
    Call<ResponseBody> createInquiryOrder(@Body RequestBody params);

    /**
     * 平台优惠券
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pt/discounts-info")
    Call<ResponseBody> discountsInfo(@Body RequestBody params);

    /**
     * 优惠券记录列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pt/ticket-recode-list")
    Call<ResponseBody> ticketRecodeList(@Body RequestBody params);

    /**
     * 机构列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DOCTOR_API + "/v1/pb/doctor-agent-list")
    Call<ResponseBody> agencyServiceList(@Body RequestBody params);

    /**
     * 机构列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DOCTOR_API + "/v1/pt/doctor-agent-list/query")
    Call<ResponseBody> doctorAgentList(@Body RequestBody params);

    /**
     * 分配视频医生
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/video-assign")
    Call<ResponseBody> getVideoDoctor(@Body RequestBody params);

    /**
     * 检查更新
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(COMMON_API + "/v1/pb/appVersion/query")
    Call<ResponseBody> upgradeCheck(@Body RequestBody params);


    /**
     * 添加机构
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DOCTOR_API + "/v1/pt/doctor-agent")
    Call<ResponseBody> addAgent(@Body RequestBody params);

    /**
     * 修改机构
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(DOCTOR_API + "/v1/pt/doctor-agent")
    Call<ResponseBody> updateAgent(@Body RequestBody params);

    /**
     * 机构详情
     *
     * @param docId
     * @return
     */
    @GET(DOCTOR_API + "/v1/pb/doctor-agent-info/{id}")
    Call<ResponseBody> docAgentDetail(@Path("id") String docId);


    /**
     * 机构挂号
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DOCTOR_API + "/v1/pt/doctor-agent/appointment")
    Call<ResponseBody> docAgentAppoint(@Body RequestBody params);


    /**
     * 创建机构订单
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PLATFORM_API + "/v1/pt/agent-order")
    Call<ResponseBody> agentOrder(@Body RequestBody params);

    /**
     * 支付宝签名
     *
     * @return
     */
    @GET(PAY_CENTER + "/v1/pb/ali-auth-sign")
    Call<ResponseBody> aliAuthSign();


    /**
     * 订单支付签名
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/order-pay-sign")
    Call<ResponseBody> orderPaySign(@Body RequestBody params);

    /**
     * 余额支付
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/balance-pay")
    Call<ResponseBody> balancePay(@Body RequestBody params);


    /**
     * 交易状态修改
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(PAY_CENTER + "/v1/pt/orderState")
    Call<ResponseBody> orderState(@Body RequestBody params);


    /**
     * 退款
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(PAY_CENTER + "/v1/pt/order-refund-unified")
    Call<ResponseBody> orderRefund(@Body RequestBody params);

    /**
     * 修改平台服务
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(PLATFORM_API + "/v1/pt/carer-service")
    Call<ResponseBody> updateService(@Body RequestBody params);

    /**
     * 门诊服务列表
     *
     * @return
     */
    @GET(DOCTOR_API + "/v1/pb/outpatient-service/{doctorId}")
    Call<ResponseBody> outpatientList(@Path("doctorId") String doctorAckId);

    /**
     * 删除机构服务
     *
     * @param serviceId
     * @return
     */
    @DELETE(DOCTOR_API + "/v1/pt/doctor-agent/{id}")
    Call<ResponseBody> deleteDocAgency(@Path("id") String serviceId);

    /**
     * 机构服务
     *
     * @return
     */
    @GET(DOCTOR_API + "/v1/pb/doctor-agent-info/{id}")
    Call<ResponseBody> getDocAgencyInfo(@Path("id") String serviceId);

    /**
     * 保存护士排班
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(NURSE_API + "/v1/pt/nurse-duty")
    Call<ResponseBody> saveNurseDuty(@Body RequestBody params);

    /**
     * 添加护士服务
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(NURSE_API + "/v1/pt/nurse-service")
    Call<ResponseBody> addNurseService(@Body RequestBody params);

    /**
     * 护士排班
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(NURSE_API + "/v1/pb/nurse-duty")
    Call<ResponseBody> serviceNurseDuty(@Body RequestBody params);

    /**
     * 护士排班列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(NURSE_API + "/v1/pb/nurse-duty-list")
    Call<ResponseBody> nurseDutyList(@Body RequestBody params);

    /**
     * 编辑护士服务
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(NURSE_API + "/v1/pt/nurse-service")
    Call<ResponseBody> updateNurseService(@Body RequestBody params);

    /**
     * 获取护士信息
     * @param nurseId
     * @return
     */
    @GET(USER_CENTER + "/v1/pb/nurse-info/{id}")
    Call<ResponseBody> getNurseInfo(@Path("id") String nurseId);

    /**
     * 设置支付密码
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(PAY_CENTER + "/v1/pt/purse-password")
    Call<ResponseBody> setPayPwd(@Body RequestBody params);


    /**
     * 取消护士服务
     *
     * @param id
     * @return
     */
    @DELETE(NURSE_API + "/v1/pt/nurse-service/{id}")
    Call<ResponseBody> deleteNurseService(@Path("id") String id);


    /**
     * 护士服务
     *
     * @return
     */
    @GET(NURSE_API + "/v1/pt/nurse-service-list")
    Call<ResponseBody> nurseService();

    /**
     * 护士值班状态
     *
     * @return
     */
    @GET(NURSE_API + "/v1/pt/nurse-duty-state")
    Call<ResponseBody> nurseDutyState();

    /**
     * 护士值班时间
     *
     * @return
     */
    @GET(NURSE_API + "/v1/pt/nurse-duty-times/{id}")
    Call<ResponseBody> nurseDutyTimes(@Path("id") String nurseId);

    /**
     * 获取护士值班信息
     *
     * @param date
     * @return
     */
    @GET(NURSE_API + "/v1/pt/nurse-duty/{date}")
    Call<ResponseBody> getNurseDuty(@Path("date") String date);

    /**
     * 护士服务列表
     *
     * @return
     */
    @GET(NURSE_API + "/v1/pb/nurse-service-list")
    Call<ResponseBody> nurseServiceUser();

    /**
     * 护士服务列表
     *
     * @return
     */
    @GET(NURSE_API + "/v1/pb/nurse-service-list/{nurseId}")
    Call<ResponseBody> nurseServiceUser(@Path("nurseId") String nurseId);

    /**
     * 护士服务订单
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(NURSE_API + "/v1/pt/nurse-service-order")
    Call<ResponseBody> nurseServiceOrder(@Body RequestBody params);

    /**
     * 护士服务退款
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(NURSE_API + "/v1/pt/nurse-service-refund")
    Call<ResponseBody> orderNurseRefund(@Body RequestBody params);

    /**
     * 线下坐诊科室列表
     *
     * @return
     */
    @GET(DOCTOR_API + "/v1/pb/offline-dept-list")
    Call<ResponseBody> offDept();

    /**
     * 线下坐诊列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DOCTOR_API + "/v1/pb/offline-sit-list")
    Call<ResponseBody> offlineSitServiceList(@Body RequestBody params);

    /**
     * 线下详情
     *
     * @param id
     * @return
     */
    @GET(DOCTOR_API + "/v1/pb/offline-sit/{id}")
    Call<ResponseBody> getDocOfflineInfo(@Path("id") String id);

    /**
     * 编辑线下问诊
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(DOCTOR_API + "/v1/pt/offline-sit")
    Call<ResponseBody> offlineSitUpdate(@Body RequestBody params);

    /**
     * 线下坐诊预约
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DOCTOR_API + "/v1/pt/offline-sit/appointment")
    Call<ResponseBody> offlineSitAppoint(@Body RequestBody params);

    /**
     * 删除线下问诊
     *
     * @param id
     * @return
     */
    @DELETE(DOCTOR_API + "/v1/pt/offline-sit/{id}")
    Call<ResponseBody> deleteDocOfflineInfo(@Path("id") String id);

    /**
     * 搜索医院信息
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(HOSPITAL_API + "/v1/pt/hospital-info/search")
    Call<ResponseBody> hosptitalInfo(@Body RequestBody params);

    /**
     * 医院详情
     *
     * @return
     */
    @GET(HOSPITAL_API + "/v1/pb/hospital-info/{id}")
    Call<ResponseBody> hosptitalInfo(@Path("id") String id);

    /**
     * 在线问诊科室
     *
     * @return
     */
    @GET(COMMON_API + "/v1/pb/online-inquiry-dept/{userType}/{inquiryType}")
    Call<ResponseBody> onlineInquiryDepts(@Path("userType") int userType, @Path("inquiryType") int inquiryType);

    /**
     * 获取医生信息
     *
     * @param docId
     * @return
     */
    @GET(USER_CENTER + "/v1/pb/doctor-info/{id}")
    Call<ResponseBody> getDoctorInfo(@Path("id") String docId);

    /**
     * 取消屏蔽医院
     *
     * @param id
     * @return
     */
    @DELETE(USER_CENTER + "/v1/pt/shield-hosp/{hospitalId}")
    Call<ResponseBody> deleteSheldHosp(@Path("hospitalId") String id);

    /**
     * 添加线下问诊
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DOCTOR_API + "/v1/pt/offline-sit")
    Call<ResponseBody> offlineSit(@Body RequestBody params);

    /**
     * 离线取消
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(DOCTOR_API + "/v1/pt/offline-sit/cancel")
    Call<ResponseBody> offlineCancel(@Body RequestBody params);

    /**
     * 离线问诊信息
     *
     * @param id
     * @return
     */
    @GET(DOCTOR_API + "/v1/pt/offline-sit/{id}")
    Call<ResponseBody> offlineSitDetail(@Path("id") String id);

    /**
     * 线下问诊列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DOCTOR_API + "/v1/pt/offline-sit/query")
    Call<ResponseBody> offlineSitList(@Body RequestBody params);

    /**
     * 获取护士信息
     *
     * @param userId
     * @return
     */
    @GET(USER_CENTER + "/v1/pt/nurse-info/{id}")
    Call<ResponseBody> nurseInfo(@Path("id") String userId);

    /**
     * 获取用户信息
     *
     * @param userId
     * @return
     */
    @GET(USER_CENTER + "/v1/pt/dweller-info/{id}")
    Call<ResponseBody> dwellerInfo(@Path("id") String userId);

    /**
     * 保存个人信息
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pt/dweller-info")
    Call<ResponseBody> dwellerInfo(@Body RequestBody params);

    /**
     * 创建视频时长订单
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/video-time-order")
    Call<ResponseBody> videoCreateOrder(@Body RequestBody params);

    /**
     * 报告详情
     * @param  orderId
     * @return
     */
    @GET(DWELLER_API + "/v1/pt/result-detail/{orderId}")
    Call<ResponseBody> reportDetail(@Path("orderId") String orderId);

    /**
     * 报告列表
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/result-list")
    Call<ResponseBody> reporttList(@Body RequestBody params);

    /**
     * 上传机构结果
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(DWELLER_API + "/v1/pt/result")
    Call<ResponseBody> uploadAgentResult(@Body RequestBody params);

    /**
     * 修改密码
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(USER_CENTER + "/v1/pt/password")
    Call<ResponseBody> updatePwd(@Body RequestBody params);

    /**
     * 社区列表
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(COMMUNITY_API + "/v1/pt/subject-query")
    Call<ResponseBody> querySubject(@Body RequestBody params);

    /**
     * 发表评论
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(COMMUNITY_API + "/v1/pt/comment")
    Call<ResponseBody> commentSuppFord(@Body RequestBody params);


    /**
     * 评论点赞
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(COMMUNITY_API + "/v1/pt/comment-supfor")
    Call<ResponseBody> commentSupfor(@Body RequestBody params);

    /**
     * 帖子评论列表
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(COMMUNITY_API + "/v1/pt/subject-comment")
    Call<ResponseBody> querySubjectComment(@Body RequestBody params);


    /**
     *  删除自己发布的评论
     * @param id
     * @return
     */
    @DELETE(COMMUNITY_API+"/v1/pt/comment/{id}")
    Call<ResponseBody> deleteComment(@Path("id") String id);

    /**
     * 未读评论
     * @return
     */
    @GET(COMMUNITY_API+"/v1/pt/comment-unread")
    Call<ResponseBody>unreadSubject();

    /**
     * 查看回复我的评论
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(COMMUNITY_API + "/v1/pt/comment-reply")
    Call<ResponseBody> replyMine(@Body RequestBody params);


    /**
     * 社区帖子详情
     *
     * @param id
     * @return
     */
    @GET(COMMUNITY_API + "/v1/pt/subject-detail/{subjectId}")
    Call<ResponseBody> detailSubject(@Path("subjectId") String id);

    /**
     * 查看更多回复
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(COMMUNITY_API + "/v1/pt/comment-more")
    Call<ResponseBody> commentMore(@Body RequestBody params);

    /**
     * 删除帖子
     *
     * @param id
     * @return
     */
    @DELETE(COMMUNITY_API + "/v1/pt/subject/{id}")
    Call<ResponseBody> deleteSubject(@Path("id") String id);

    /**
     * 投诉帖子
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(COMMUNITY_API + "/v1/pt/subject-complaint")
    Call<ResponseBody> complaintSubject(@Body RequestBody params);

    /**
     * 编辑健康档案
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/health-file")
    Call<ResponseBody> healthFileEdit(@Body RequestBody params);


    /**
     * 关注医生列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pt/user-attention-doctor-list/query")
    Call<ResponseBody> userDocAttentionList(@Body RequestBody params);

    /**
     * 关注护士列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pt/user-attention-nurse-list/query")
    Call<ResponseBody> userNurAttentionList(@Body RequestBody params);

    /**
     * 关注医院列表
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pt/user-attention-hosp-list/query")
    Call<ResponseBody> userHospAttentionList(@Body RequestBody params);

    /**
     * 视频已用时长列表
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/video-used-list")
    Call<ResponseBody> userVideoUsedTime(@Body RequestBody request);

    /**
     * 获取待编辑健康档案
     *
     * @return
     */
    @GET(DWELLER_API + "/v1/pt/health-file-edit/{id}")
    Call<ResponseBody> getHealthFile(@Path("id") String id);

    /**
     * 获取个人健康档案
     *
     * @return
     */
    @GET(DWELLER_API + "/v1/pt/health-file/{id}")
    Call<ResponseBody> getHealthyFile(@Path("id") String id);

    /**
     * 删除个人健康档案
     *
     * @param id
     * @return
     */
    @DELETE(DWELLER_API + "/v1/pt/health-file/{id}")
    Call<ResponseBody> deleteHealthyFile(@Path("id") String id);

    /**
     * 发布帖子
     *
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(COMMUNITY_API + "/v1/pt/subject")
    Call<ResponseBody> publishSubject(@Body RequestBody params);

    /**
     * 删除联系人
     *
     * @param id
     * @return
     */
    @DELETE(DWELLER_API + "/v1/pt/contacts/{id}")
    Call<ResponseBody> deleteContact(@Path("id") String id);


    /**
     *  编辑联系人
     * @param params
     * @return
     */
    @PUT(DWELLER_API + "/v1/pt/contacts")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> updateContact(@Body RequestBody params);

    /**
     * 病例卡包查询
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/case-card-list")
    Call<ResponseBody> caseCardList(@Body RequestBody params);

    /**
     * 编辑病例
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(DWELLER_API + "/v1/pt/case-card")
    Call<ResponseBody> editCaseCard(@Body RequestBody params);


    /**
     * 添加病例
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/case-card")
    Call<ResponseBody> addCaseCard(@Body RequestBody params);

    /**
     * 删除病例卡信息
     *
     * @param id
     * @return
     */
    @DELETE(DWELLER_API + "/v1/pt/case-card/{id}")
    Call<ResponseBody> caseCard(@Path("id") String id);

    /**
     * 搜索护士
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pb/nurse-info/search")
    Call<ResponseBody> searchNurse(@Body RequestBody params);

    /**
     * 症状搜索
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DISEASE_API + "/v1/pb/symptom-detail/query")
    Call<ResponseBody> searchSymptom(@Body RequestBody params);

    /**
     * 搜索医院
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(HOSPITAL_API + "/v1/pb/hospital-info/search")
    Call<ResponseBody> searchHosp(@Body RequestBody params);

    /**
     * 添加屏蔽医院
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(USER_CENTER + "/v1/pt/hospital-shield-ids")
    Call<ResponseBody> addHospitalSheld(@Body RequestBody params);

    /**
     * 屏蔽医院列表
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(HOSPITAL_API + "/v1/pt/shield-hospital")
    Call<ResponseBody> hospitalSheldList(@Body RequestBody params);

    /**
     *  查看医生拒绝接听原因
     * @param params
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/video-no-answer-list")
    Call<ResponseBody> doctorRefusedRecord(@Body RequestBody params);

    /**
     * 搜索可服务医院
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(HOSPITAL_API + "/v1/pb/hospital-service/searchHosp")
    Call<ResponseBody> searchAvaHosp(@Body RequestBody params);

    /**
     * 医院服务预约
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(HOSPITAL_API + "/v1/pt/hospital-service/order")
    Call<ResponseBody> hospServiceAppoint(@Body RequestBody params);

    /**
     * 医院服务退款
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT( HOSPITAL_API + "/v1/pt/hospital-service/refund")
    Call<ResponseBody> hospitalServRefund(@Body RequestBody params);

    /**
     * 医院服务列表
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(HOSPITAL_API + "/v1/pb/hospital-service/search")
    Call<ResponseBody> hospitalServiceList(@Body RequestBody params);

    /**
     * 医院服务详情
     * @return
     */
    @GET( HOSPITAL_API + "/v1/pb/hospital-service/{id}")
    Call<ResponseBody> hospitalServiceDetail(@Path("id") String id);

    /**
     * 视频时长列表
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(DWELLER_API + "/v1/pt/video-list")
    Call<ResponseBody> userVideoAllTime(@Body RequestBody params);

    /**
     * 医院服务详情
     * @return
     */
    @GET( HOSPITAL_API + "/v1/pb/hospital-service/{id}")
    Call<ResponseBody> hospServiceDetail(@Path("id") String id);


    /**
     * 抢单详情
     * @return
     */
    @GET( HOSPITAL_API + "/v1/pt/hospital-aid-detail/{id}")
    Call<ResponseBody> grabSheetDetail(@Path("id") String id);

    /**
     * 创建抢单报价
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST( HOSPITAL_API + "/v1/pt/hospital-aid/quote")
    Call<ResponseBody> grabQuote(@Body RequestBody params);

    /**
     * 抢单列表
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST( HOSPITAL_API + "/v1/pt/hospital-aid/listQuote")
    Call<ResponseBody> grabSheetList(@Body RequestBody params);

}
