/*
 * Central table of static final values used by the network code: the socket host, port and
 * protocol version, the HTTP base URLs, a success code for JSON replies, and integer command ids.
 * The small ids at the top are socket commands, and each of their blocks starts on a multiple of
 * 256. The LOCAL_CMD_ ids, and the unprefixed ids in the 2000xx range, are handed to request
 * classes; SearchWendaAndShareCMD, for example, passes LOCAL_CMD_SEARCH_ALL to its base class. The
 * socket host and the upload and download URLs all hinge on RELEASE, and nothing here changes at
 * run time.
 */
package com.galvalio.android.procotol;

public class ProtocolConstants {
	/**
	 * Acts as the environment switch. Each ternary below compares it with "alpha", and because it
	 * holds "www", every one of them takes its second branch.
	 */
	public final static String RELEASE = "www";
	/**
	 * Because it is computed through equals, this is not a compile-time constant and is set when
	 * the class initialises. RELEASE is a constant string, so it is already available by then.
	 */
	public final static String SOCKET_HOST_NAME = RELEASE.equals("alpha") ? "alpha.app.example"
			: "im.app.example";
	// 服务器连接端口
	public final static int SOCKET_PORT = 8898;
	// 协议版本
	public final static int PROTOCOL_VERSION = 1;

	// 命令列表
	public final static int CMD_SETUP_CONN = 1; // 建立连接
	/**
	 * The connection-level ids are single digits: setup is 1, receipt is 2 and heart beat is 7. No
	 * constant in this file uses 3 to 6.
	 */
	public final static int CMD_PUSH_RECEIPT = 2; // 接收回执
	public final static int CMD_HEART_BEAT = 7; // 心跳包

	/**
	 * Account commands open at 256 (0x100). Chat at 512 (0x200) and pushes at 0xc00 (3072) follow
	 * the same pattern of starting on a multiple of 256.
	 */
	public final static int CMD_LOGIN = 256; // 登录
	public final static int CMD_GET_USER_DETAIL = 257; // 获取用户详细信息
	public final static int CMD_GET_FRIEND_LIST = 258; // 获取好友列表
	/**
	 * 260 skips 259, which no constant here uses, so the account block is not contiguous.
	 */
	public final static int CMD_GET_USER_PROFILE = 260; // 获取我的基本信息

	/**
	 * The pull command (514) is declared before the send command (512), so declaration order does
	 * not follow the numbers in this block.
	 */
	public final static int CMD_PULL_OFFLINE = 514; // 获取离线消息
	public final static int CMD_SEND_CHAT_MSG = 512; // 发聊天消息

	/**
	 * 0xc00 equals 3072, so the group chat push at 3075 and the notification push at 3077 sit 3
	 * and 5 above it in the same block.
	 */
	public final static int CMD_PUSH_CHAT_MSG = 0xc00; // 收聊天消息
	public final static int CMD_PUSH_GROUP_CHAT_MSG = 3075;// 群聊消息
	public final static int CMD_PUSH_NOTIFI_MSG = 3077;

	/**
	 * Unlike the socket host and the upload and download bases, neither URL on this and the next
	 * line consults RELEASE.
	 */
	public final static String COOKIE_URL = "http://www.app.example/wenda/";
	/**
	 * COOKIE_URL is this base with the wenda path appended, and the path that
	 * SearchWendaAndShareCMD adds for its request also begins with /wenda/.
	 */
	public final static String BASE_BUSINESS_URL = "http://www.app.example";

	/**
	 * With RELEASE set to "www", this field and BASE_DOWNLOAD_URL both take their second branch,
	 * which names no port. The alternate branches use 8861 for upload and 8851 for download.
	 */
	public static final String BASE_UPLOAD_URL = RELEASE.equals("alpha") ? "http://alpha.app.example:8861"
			: "http://up.app.example";
	public static final String BASE_DOWNLOAD_URL = RELEASE.equals("alpha") ? "http://alpha.app.example:8851"
			: "http://img.app.example/img";

	/**
	 * A result code of 0 in an HTTP JSON reply means success, and it is the only return code this
	 * class defines.
	 */
	public final static int CODE_HTTP_JSON_OK = 0; // http json返回码

	/**
	 * Local ids in this block run one by one from 100001 to 100136 in declaration order, apart
	 * from LOCAL_CMD_DT_LIST1. They start far above every socket command id, so a new entry here
	 * takes the next unused number after the last one.
	 */
	public final static int LOCAL_CMD_GET_ALL_PARTYS = 100001;// 获取所有派对信息
	public final static int LOCAL_CMD_GET_ATTENTION_LIST = 100002;// 获取关注列表
	public final static int LOCAL_CMD_GET_FANS_LIST = 100003;// 获取粉丝列表
	public final static int LOCAL_CMD_FRIEND_APPLY = 100004;// 申请加为好友
	public final static int LOCAL_CMD_SEARCH_FRIEND = 100005;// 搜索好友
	public final static int LOCAL_CMD_NEARBY = 100006;// 搜索附近的人
	public final static int LOCAL_CMD_GET_CURRENT_CITY_PARTYS = 100007;// 获取当前城市派对
	public final static int LOCAL_CMD_GET_NEARBY_PARTYS = 100008;// 获取附近派对
	public final static int LOCAL_CMD_GET_ALL_PARTY_TYPE = 100009;// 获取所有派对类型
	public final static int LOCAL_CMD_PUBLISH_PARTY = 100010;// 发布派对
	public final static int LOCAL_CMD_GET_PARTY_DETAIL = 100011;// 获取派对详情
	public final static int LOCAL_CMD_GET_MY_JOIN_PARTYS = 100012;// 获取我参加的派对列表
	public final static int LOCAL_CMD_GET_MY_PUBLISH_PARTYS = 100013;// 获取我发布的派对列表
	public final static int LOCAL_CMD_APPLY_PARTY = 100014;// 申请加入派对
	public final static int LOCAL_CMD_GET_INDUSTRY = 100015;// 获取行业列表
	public final static int LOCAL_CMD_GET_PARTY_ALBUM = 100016;// 获取派对相册
	public final static int LOCAL_CMD_ADMIN_PARTY = 100017;// 管理派对
	public final static int LOCAL_CMD_GET_ALL_JOINER = 100018;// 获取我的所有申请者
	public final static int LOCAL_CMD_GET_LAST_APPLY = 100019;// 获取最后一个申请者
	public final static int LOCAL_CMD_GET_ALL_DISCUSS = 100020;// 获取派对所有讨论
	public final static int LOCAL_CMD_REPLY_DISCUSS = 100021;// 回复派对讨论
	public final static int LOCAL_CMD_PUBLISH_DISCUSS = 100022;// 发布讨论
	public final static int LOCAL_CMD_GET_PWD = 100023;// 获取密码
	public final static int LOCAL_CMD_GET_APPLY_USERS = 100024;// 获取申请加入派对用户列表
	public final static int LOCAL_CMD_MODIFY_PWD = 100025;// 修改密码
	public final static int LOCAL_CMD_MODIFY_MY_PROFILE = 100026;// 修改我的资料
	public final static int LOCAL_CMD_GET_AUTH_INFO = 100027;// 获取实名认证信息
	public final static int LOCAL_CMD_REAL_NAME_AUTH = 100028;// 实名认证
	public final static int LOCAL_CMD_GET_JOBNATURES = 100029;// 获取工作性质
	public final static int LOCAL_CMD_MODIFY_MY_PROFILE_FOR_SINGLE = 100030;// 修改我的资料用于单个属性
	public final static int LOCAL_CMD_WEIBO_LOGIN = 100031; // 用新浪用户名来登录
	public final static int LOCAL_CMD_REGISTER = 100032; // 注册
	public final static int LOCAL_CMD_WEIBO_BIND = 100033; // 绑定用户
	public final static int LOCAL_CMD_THIRD_LOGIN_ADD_USERINFO = 100034; // 第三方登录的时候判断用户是否存在
	public final static int LOCAL_CMD_ADD_REGISTER_USERINFO = 100035; // 完善注册信息
	public final static int LOCAL_CMD_WEIBO_UNBIND = 100036; // 解除绑定
	public final static int LOCAL_CMD_ELEXCON_LOGIN = 100037;// 飞讯登录
	public final static int LOCAL_CMD_FORGET_PWD = 100038; // 忘记密码
	public final static int LOCAL_CMD_PUSH_NOTIFY = 100039;// 推送通知
	public final static int LOCAL_CMD_PUSH_CHAT_MSG_FOR_RECENT = 100040;// 历史消息加2
	public final static int LOCAL_CMD_PASS_FRIEND_REQUEST = 100041;// 通过好友申请
	public final static int LOCAL_CMD_REFUSE_FRIEND_REQUEST = 100042;// 拒绝好友申请
	public final static int LOCAL_CMD_ASK_QUESTION = 100043;// 提问
	public final static int LOCAL_CMD_PASS_OR_REFUSE_JOIN_PARTY = 100044;// 通过或不通过加入派对
	public final static int LOCAL_CMD_GET_MEET_LIST = 100045;// 获取会话列表
	public final static int LOCAL_CMD_ADD_MEET = 100046;// 添加会话
	public final static int LOCAL_CMD_SHARE_PARTY = 100047;// 分享派对
	public final static int LOCAL_CMD_FILTER_SUGGESTION_USER = 100048;// 推荐热门人物过滤不推荐列表
	public final static int LOCAL_CMD_PAY_ATTENTION = 100049;// 关注
	public final static int LOCAL_CMD_CHECK_NEW_VERSION = 100050;// 查询是否是最新版本
	public final static int LOCAL_CMD_ADVANCED_SEARCH = 100051;// 求职者通过高级搜索找到企业
	public final static int LOCAL_CMD_DELETE_NOTIFY = 100052;// 根据ID删除通知
	public final static int LOCAL_CMD_TENCENT_LOGIN = 100053;
	/**
	 * This is a separate id from the socket command CMD_GET_FRIEND_LIST (258), even though both
	 * are described as fetching the friend list. The socket and local numbers never overlap, so
	 * the two cannot be confused by value.
	 */
	public final static int LOCAL_CMD_GET_FRIEND_LIST = 100054;// 获取我的好友列表
	public final static int LOCAL_CMD_REPORT_LOC = 100055;// 同步地址坐标到服务器
	public final static int LOCAL_CMD_GET_AD_INFO = 100056;// 获取广告信息
	public final static int LOCAL_CMD_GET_QUESTION_LIST = 100057;// 获取问题列表
	public final static int LOCAL_CMD_GET_QUESTION_DETAIL = 100058;// 获取问题详情
	public final static int LOCAL_CMD_DO_VOTE = 100059;// 点赞或取消
	public final static int LOCAL_CMD_CREATE_QUESTION = 100060;// 创建问答
	public final static int LOCAL_CMD_ANSWER_QUESITON = 100061;// 回答问题
	public final static int LOCAL_CMD_COMMENT_ANSWER = 100062;// 评论回答
	public final static int LOCAL_CMD_GET_BAGUA_LIST = 100063;// 获取吐槽列表
	public final static int LOCAL_CMD_GET_BAGUA_DETAIL = 100064;// 获取吐槽详情
	/**
	 * It shares its comment with LOCAL_CMD_DO_VOTE, yet it is a distinct id: 100065 against
	 * 100059.
	 */
	public final static int LOCAL_CMD_COMMENT_VOTE = 100065;// 点赞或取消
	public final static int LOCAL_CMD_BAGUA_COMMENT = 100066;// 评论吐槽
	public final static int LOCAL_CMD_SEND_BAGUA = 100067;// 发布吐槽
	public final static int LOCAL_CMD_GET_SMS_CODE = 100068;// 获取手机验证码
	public final static int LOCAL_CMD_CHECK_SMS_CODE = 100069;// 校验验证码
	public final static int LOCAL_CMD_REGISTER_CHECK_SMS_CODE = 100070;// 注册时进行验证码校验
	public final static int LOCAL_CMD_GET_USER_OAUTH_INFO = 100071;// 调用第三方登录的时候获取认证信息
	public final static int LOCAL_CMD_GET_REQTOKEN = 100072;// 登录成功后把当前用户的登录token给请求方
	public final static int LOCAL_CMD_SET_NEW_PWD_FOR_MOBILE = 100073;// 用手机号找回密码时设置新密码
	public final static int LOCAL_CMD_REAL_NAME_OAUTH = 100074;// 认证范围扩展到新浪和腾讯微博等第三方
	public final static int LOCAL_CMD_HAS_PWD = 100075;// 判断用户是否已经设置过密码
	public final static int LOCAL_CMD_GET_SMS_CODE_FOR_ACCOUNT_SAFE = 100076;// 获取验证码只支持登录后用户使用
	public final static int LOCAL_CMD_CHECK_BIND_PHONE_SMS_CODE = 100077;// 对绑定到手机和修改密码进行验证码验证，通过了才接着操作
	public final static int LOCAL_CMD_REPORT_AD_CLICK = 100078;// 上报广告点击
	public final static int LOCAL_CMD_SEND_CONTACTS = 100079;// 上传通讯录联系人
	public final static int LOCAL_CMD_CANCEL_ATTENTION = 100080;// 取消关注
	public final static int LOCAL_CMD_GET_MY_SHARE_LIST = 100081;// 我的分享列表
	public final static int LOCAL_CMD_PAY_ALL_ATTENTION = 100082;// 全部关注
	public final static int LOCAL_CMD_REG_SUGGESTION = 100083;// 根据职位和学校推荐人
	/**
	 * This id, 100084, is distinct from the socket command CMD_GET_USER_PROFILE at 260, although
	 * the names are close.
	 */
	public final static int LOCAL_CMD_GET_USER_PROFILR_OTHER = 100084;// 获取其他用户信息
	public final static int LOCAL_CMD_GET_USER_SHARE = 100085;// 获取用户动态
	public final static int LOCAL_CMD_GET_USER_WENDA = 100086;// 获取用户问答
	public final static int LOCAL_CMD_GET_USER_PARTY = 100087;// 获取用户派对

	public final static int LOCAL_CMD_GET_GOOD_WENDA = 100088;// 获取精彩问答
	public final static int LOCAL_CMD_GET_HOT_SHARE = 100089;// 获取在N天前发表的，评论量和转发量最高的N个动态
	public final static int LOCAL_CMD_SEARCH_SHARE = 100090;// 搜索分享
	public final static int LOCAL_CMD_DELETE_SHARE = 100091;// 删除分享
	public final static int LOCAL_CMD_FORWARD_COUNT = 100092;// 转发量更新
	public final static int LOCAL_CMD_SET_ALL_MSG_READED = 100093;// 设置状态为已读
	public final static int LOCAL_CMD_DELETE_WENDA = 100094;// 删除问答
	public final static int LOCAL_CMD_SEARCH_WENDA = 100095;// 搜索问答
	public final static int LOCAL_CMD_TURN_SEND = 100096;// 转播数
	public final static int LOCAL_CMD_GOOD_USER_LIST = 100097;// 精彩人物
	public final static int LOCAL_CMD_SEARCH_ALL = 100098;// 搜索
	public final static int LOCAL_CMD_DT_LIST = 100099; // 动态
	/**
	 * This value has seven digits, 1000991, so it sits outside the 100001 to 100136 run and does
	 * not clash with LOCAL_CMD_DT_LIST at 100099.
	 */
	public final static int LOCAL_CMD_DT_LIST1 = 1000991; // 动态
	// 举报动态
	public final static int LOCAL_CMD_INVITE_REPORT = 100100;

	// 创建组
	public final static int LOCAL_CMD_CREATE_GROUP = 100101;
	// 获取群资料
	public final static int LOCAL_CMD_GET_GROUP_INFO = 100102;
	// 接受加入组
	public final static int LOCAL_CMD_ACCEPT_JOIN_IN = 100103;
	// 删除会员
	public final static int LOCAL_CMD_DELETE_GROUP_FRIENDS = 100104;
	public final static int LOCAL_CMD_DELETE_SHARE_FOR_GROUP = 100105;
	// 解散群
	public final static int LOCAL_CMD_DISSOLVE_GROUP = 100106;
	// 邀请进组
	public final static int LOCAL_CMD_INVITE_FRIENDS_FOR_GROUP = 100107;
	// 申请进组
	public final static int LOCAL_CMD_JOIN_GROUP = 100108;

	// 查询组成员
	public final static int LOCAL_CMD_MEMBER_LIST = 100109;

	/**
	 * It is declared without a comment, but its value 100110 keeps the group ids that start at
	 * 100101 in sequence.
	 */
	public final static int LOCAL_CMD_MODIFY_ADMIN = 100110;
	// 修改群聊资料
	public final static int LOCAL_CMD_MODIFY_GROUP_INFO = 100111;
	// 获取我所在的群
	public final static int LOCAL_CMD_MY_GROUP_LIST = 100112;
	// 知会所有群员
	public final static int LOCAL_CMD_NOTIFY_ALL_GROUP_FRIENDS = 100113;
	// 知会通知
	public final static int LOCAL_CMD_PUBLISH_NOTICE = 100114;
	// 增加群公告
	public final static int LOCAL_CMD_PUBLISH_SHARE_FOR_GROUP = 100115;
	// 拒绝加群的申请
	public final static int LOCAL_CMD_REFUSE_JOIN_IN = 100116;
	// 搜索群
	public final static int LOCAL_CMD_SEARCH_GROUP = 100117;
	// 置顶消息
	public final static int LOCAL_CMD_SET_CONTENT_TOP = 100118;
	// 推荐搜索群
	public final static int LOCAL_CMD_SUGGESTION_GROUP = 100119;
	// 单独上传文件接口
	public final static int LOCAL_CMD_UPLOAD_FILE = 100120;
	// 获取个人信息 关注 粉丝 朋友数
	public final static int LOCAL_CMD_GET_FRI_FAN_ATT_COUNT = 100121;
	// 获取推荐用户
	public final static int LOCAL_CMD_GET_RECOMMEND_USER = 100122;
	// 获取问答领域
	public final static int LOCAL_CMD_GET_WENDA_DOMAIN = 100123;

	// 获取领域id获取问答
	public final static int LOCAL_CMD_GET_WENDA_BY_DOMAIN = 100124;

	// 获取问题的答案详情
	public final static int LOCAL_CMD_GET_ANSWER_DETAIL = 100125;

	// 获取提问列表
	public final static int LOCAL_CMD_GET_INVITE_USER = 100126;

	// 提问某个人
	public final static int LOCAL_CMD_INVITE_TO_ANSWER = 100127;

	// 获取共同用户
	public final static int LOCAL_CMD_GET_COMMON_USER_INFO = 100128;

	// 其他用户的动态
	public final static int LOCAL_CMD_GET_COMMON_SHARE_LIST = 100129;

	// 动态话题搜索词
	public final static int LOCAL_CMD_GET_HOT_KEY = 100130;

	// 根据标签搜索
	public final static int LOCAL_CMD_GET_QS_BY_TAG = 100131;

	// 根据问题获取评论
	public final static int LOCAL_CMD_RLY_COMM_IN_ANSWER = 100132;


	// 获取发现页面信息
	public final static int LOCAL_CMD_GET_DISCOVER_INFO = 100133;
	/**
	 * 100134 to 100136 are the last ids of the 1000xx run. The 2000xx block follows directly, and
	 * the 1100xx group block comes further down.
	 */
	public final static int LOCAL_CMD_GET_WX_TOKEN = 100134;
	public final static int LOCAL_CMD_WX_LOGIN = 100135;
	public final static int LOCAL_CMD_WX_USER_INFO = 100136;
	// 获取我的工作信息
	public final static int LOCAL_CMD_GET_WORKINFO_BEFORE_PUBLISH_JOB = 200014;

	// 更新我的工作信息
	public final static int LOCAL_CMD_UPDATE_WORKINFO_BEFORE_PUBLISH_JOB = 200015;

	// 设置我的抵用券基础金额和基础系数（只能设置一次）
	public final static int LOCAL_CMD_SET_MONEY = 200017;

	// 创建订单并获得签名
	public final static int LOCAL_CMD_GET_SERVER_ORDER_SIGN = 200018;

	// 获取求职简历信息
	public final static int LOCAL_CMD_GET_RESUME = 200001;

	// 更新求职简历基础信息
	public final static int LOCAL_CMD_UPDATE_RESUME_BASE_INFO = 200019;

	// 上传支付宝账号信息
	public final static int LOCAL_CMD_SEND_ZFB_ACCOUNT = 200020;

	// 获取抵用券账单
	public final static int LOCAL_CMD_GET_BILL_DETAIL_LIST = 200021;

	// 发送我的简历
	public final static int LOCAL_CMD_SEND_MY_RESUME = 200022;

	// 获取工作年限范围
	public final static int LOCAL_CMD_GET_EXPERIENCE_RANGE = 200023;

	// 获取简历详细信息
	public final static int LOCAL_CMD_GET_RESUME_DETAIL = 200024;

	// 更新期望职位信息
	public final static int LOCAL_CMD_UPDATE_EXPECT_JOB_INFO = 200025;

	// 获取工作经历列表
	public final static int LOCAL_CMD_GET_WORK_EXPERIENCE_LIST = 200026;

	// 更新工作经验
	public final static int LOCAL_CMD_UPDATE_WORK_EXPERIENCE = 200027;

	// 更新学历
	public final static int LOCAL_CMD_UPDATE_EDU = 200028;

	// 获取教育、专业列表
	public final static int LOCAL_CMD_GET_EDU_LIST = 200029;

	// 雇主获取我发布的职位列表
	public final static int LOCAL_CMD_GET_MY_PUBLISH_JOB_LIST = 200030;

	// 修改悬赏设置
	public final static int LOCAL_CMD_UPDATE_REWARD_INFO = 200031;

	// 关注或取消关注某个用户
	public final static int LOCAL_CMD_GET_MONEY_FOLLOW_CMD = 200032;

	// 获取求职者投递的简历记录
	public final static int LOCAL_CMD_JOB_APPLY_RECORD = 200033;

	// 雇主设置职位已下线
	public final static int LOCAL_CMD_SET_JOB_DOWN_LINE = 200034;

	// 获取已经退回的简历列表
	public final static int LOCAL_CMD_GET_MONEY_BACK = 200035;

	// 重新上线简历
	public final static int LOCAL_CMD_RE_ONLINE = 200036;

	// 获取推荐简历列表
	public final static int LOCAL_CMD_GET_REC_RESUME_LIST = 200037;

	// 雇主标记简历合适
	public final static int LOCAL_CMD_MARK_IN = 200038;

	// 雇主标记简历不合适
	public final static int LOCAL_CMD_MARK_NOT_SUITABLE = 200039;

	// 通知面试
	public final static int LOCAL_CMD_NOTIFY_INTERVIEW = 200041;

	// 工作详情
	public final static int LOCAL_CMD_GET_JOB_DETAIL = 200012;

	// 获取全部简历详情
	public final static int LOCAL_CMD_GET_RESUME_ALL_DETAIL = 200040;

	// 获取交易详情
	public final static int LOCAL_CMD_DEAL_DETAIL = 200042;

	// 投诉
	public final static int LOCAL_CMD_TOUSU = 200043;
	// 获取未读申请数
	public final static int LOCAL_CMD_UNREAD_APPLY_COUNT = 200044;
	// 与群负责人聊天
	public final static int LOCAL_CMD_GROUP_IMPRESSION = 200045;
	// 获取CategoryItem
	public final static int LOCAL_CMD_GET_CATEGORY = 200006;
	// 获取分类数目报价抵用券以及待查看数量
	public final static int LOCAL_CMD_GET_MY_MONEY_COUNT = 200010;
	// 获取我的职位列表
	public final static int LOCAL_CMD_GET_MY_POSITION_LIST = 200011;
	// 获取价格描述
	public final static int LOCAL_CMD_GET_MONEY_DESC = 200013;
	// 获取系数
	public final static int LOCAL_CMD_GET_MONEY_RATIO = 200016;
	// 工作人员发送短信
	public final static int LOCAL_CMD_INVITE_LIST = 200047;
	// 面试官发送描述
	public final static int LOCAL_CMD_INVITE_IMPRESSION = 200048;
	// 求职者对描述进行评价
	public final static int LOCAL_CMD_POST_IMPRESSION = 200049;
	// 面试官对求职者的评价
	public final static int LOCAL_CMD_POST_Endorse = 200050;
	// 获取对面试官的评价
	public final static int LOCAL_CMD_GET_Endorse_LIST = 200051;
	// 获取对面试官的评价
	public final static int LOCAL_CMD_GET_Endorse = 200052;
	// 获取面试评价标签
	public final static int LOCAL_CMD_GET_USER_IMPRESSION_TAGS = 200053;
	// 获取微信支付数据
	public final static int GET_WX_PAY_INFO = 200054;
	// 效验支付信息
	public final static int CHECK_WX_PAY_INFO = 200055;
	// 上传错误日志
	public final static int SEND_ERROR_LOG_TO_NET = 200056;
	// 获取订阅信息
	public final static int SubscribeInfo = 200057;
	/**
	 * Ids 200057 to 200066 continue in order here, even where the names drop the LOCAL_CMD_
	 * prefix. The whole 2000xx block is declared out of numeric order, yet every value from 200001
	 * to 200066 appears exactly once, except 200046, which is unassigned.
	 */
	public final static int HttpRewriteSubscribeInfo = 200058;
	public final static int DELETE_SUBSCRIBE = 200059;
	public final static int SEARCH_SUBCRIBE_STATE = 200060;
	public final static int SEARCH_SUBCRIBE_LIST = 200061;
	public final static int GET_COMPANY_LIST = 200062;
	public final static int InviteHandResume = 200063;// 被某个公司邀请查看简历
	public final static int GET_USER_JOB_LIST = 200064;
	public final static int GET_COMPANY_SUBJECT = 200065;
	public final static int GET_RESUME_OVER_VIEW = 200066;
	// 获取省份列表
	public final static int LOCAL_CMD_GET_PROVINCES = 200002;
	// 获取城市列表
	public final static int LOCAL_CMD_GET_CITY = 200003;
	// 获取1级分类
	public final static int LOCAL_CMD_GET_INDUSTRY2 = 200004;
	// 获取学历
	public final static int LOCAL_CMD_GET_EDUCATION = 200005;
	// 获取福利标签
	public final static int LOCAL_CMD_GET_FULI_TAG = 200007;
	// 发布职位
	public final static int LOCAL_CMD_PUBLISH_POSITION = 200008;
	// 获取薪资范围
	public final static int LOCAL_CMD_GET_SALARY_RANGE = 200009;
	// 获取选中的智能组团或智能资讯类型列表
	public final static int LOCAL_CMD_GET_SEARCH_TAG = 110002;
	/**
	 * The 1100xx ids are declared out of order too, with 110002, 110004, 110005 and 110007 ahead
	 * of 110001. Together they cover 110001 to 110024, with each value used once.
	 */
	public final static int LOCAL_CMD_SET_GROUP_AVATAR = 110004;
	public final static int LOCAL_CMD_GET_INVITE_FRIENDS_LIST = 110005;
	public final static int LOCAL_CMD_GET_EXIT_GROUP = 110007;

	// 获取所有群类型
	public final static int LOCAL_CMD_ALL_GROUP_LIST = 110001;
	// 获取群类型
	public final static int LOCAL_CMD_GET_GROUP_TYPE = 110003;
	public final static int LOCAL_CMD_GET_BREAK_GROUP = 110006;
	// 过滤通讯录好友
	public final static int LOCAL_CMD_GET_MATCH_CONTACTS = 110008;
	// 过滤腾讯好友
	public final static int LOCAL_CMD_GET_MATCH_WEIBO_FRIENDS = 110009;
	// 获取建议加入人员信息
	public final static int LOCAL_CMD_GET_PROPOSER = 110010;
	// 获取群内容
	public final static int LOCAL_CMD_GET_GROUP_INNER_CONTENT = 110011;
	// 移除群成员
	public final static int LOCAL_CMD_GET_REMOVE_GROUP_MEMBER = 110012;
	// 同意
	public final static int LOCAL_CMD_GROUP_AGREE_ACTION = 110013;
	// 获取动态详情
	public final static int LOCAL_CMD_GET_GROUP_SHARE_DETAIL = 110014;
	// 获取动态评论信息
	public final static int LOCAL_CMD_GET_GROUP_SHARE_COMMENTS = 110015;
	// 获取动态点赞用户信息
	public final static int LOCAL_CMD_GET_GROUP_SHARE_AGREED_USERS = 110016;
	// 获取转发信息
	public final static int LOCAL_CMD_GET_GROUP_SHARE_FORWARD_USERS = 110017;
	// 发布通知
	public final static int LOCAL_CMD_SEND_GROUP_NOTIFY = 110018;
	// 发送动态
	public final static int LOCAL_CMD_SEND_GROUP_SHARE = 110019;
	/**
	 * These three ids, 110020 to 110022, carry no comments. They continue the group share ids that
	 * start at 110014.
	 */
	public final static int LOCAL_CMD_HANDLE_GROUP_JOIN_USER = 110020;
	public final static int LOCAL_CMD_COMMENT_TO_GROUP_SHARE_DETAIL = 110021;
	public final static int LOCAL_CMD_REPLY_TO_COMMENT = 110022;

	public final static int LOCAL_CMD_GET_SERVER_CONFIG = 110023;

	/**
	 * 110024 is the highest id in the 1100xx block, so the next group command would take 110025.
	 */
	public final static int LOCAL_CMD_DELETE_GROUP_SHARE = 110024;

}
