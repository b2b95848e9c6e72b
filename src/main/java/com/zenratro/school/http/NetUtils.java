/*
 * Holds the server's base address and the relative paths of its endpoints as static strings, plus
 * full addresses for the app download folder and the share pages. Callers build a request address
 * by appending a path to MAIN_URL, as the system-message fragment does with MY_SYSTEMEASSAGE. Most
 * fields are final constants; APP_NAME and the four share addresses are plain static fields, so
 * any code can reassign them at run time and later readers see the change.
 */
package com.zenratro.school.http;

/**
 * 存放网络链接URL
 * 
 */
public class NetUtils {

	/**
	 * Has no trailing slash while every path below begins with "/", so MAIN_URL + MY_SYSTEMEASSAGE
	 * yields the host followed by /Mine/System with exactly one separator; adding a slash here
	 * would double it.
	 */
	public static final String MAIN_URL = "http://api.campus.example";

	/**
	 * Unlike MAIN_URL this ends with "/", so a bare file name is appended directly; for example
	 * adding APP_NAME gives the folder address followed by School.apk.
	 */
	public static final String APP_DOWNLOAD = "http://www.campus.example/androidandios/app/";
	/**
	 * Not final, so it can be replaced at run time; anything reading it sees the current value,
	 * not the one set here.
	 */
	public static String APP_NAME = "School.apk";
	// 登录接口
	public static final String LOGIN = "/Login/Login";
	// 注册
	public static final String REGIST = "/Register/Register";
	// 注册手机号码发送验证码
	public static final String GET_MEASSAGE_CODE = "/Register/send_sms";

	// 首页轮播图
	public static final String GET_HOME_BANNER = "/index/Carousel";
	// 首页家长热评
	public static final String GET_HOME_PARENT = "/index/GetHotArticle";
	// 首页热点资讯
	public static final String GET_HOME_HOT_NEWS = "/index/GetHotInform";

	// 圈子社区轮播图
	public static final String GET_COMMUNITY_BANNER = "/circle/Carousel";
	// 获取热门圈子
	public static final String GET_HOT_CIRCLE = "/circle/GetHotCircle";
	// 推荐热门文章
	public static final String GET_HOT_ARTICLE = "/circle/GetHotArticle";

	// 学校筛选
	public static final String GET_SCHOOL_LIST = "/School/ConditionMatch";

	// 获取城市列表
	public static final String GET_CITY_LIST = "/School/GetAllRegion";

	// 获取热门学校
	public static final String GET_HOT_SCHOOL = "/School/HotSchoolList";

	// 搜索
	public static final String SEARCH = "/Article/search";
	// 搜索--学校
	public static final String SEARCH_SCHOOL = "/School/Search";

	// 热点资讯
	public static final String GET_HOT_NEWS = "/Inform.html";

	// 圈子首页
	public static final String CIRCLE_HOME = "/Circle/CircleList";
	// 关注或者加入圈子
	public static final String ADD_FOLLOW = "/Circle/FollowCircle";
	// 取消关注（自由退圈）
	public static final String CANCEL_FOLLOW = "/Circle/FollowCircleDelect";
	// 发卡
	public static final String ADD_CARD = "/Article/add";
	// 加精
	public static final String CIRCLE_VERY = "/Article/Very";
	// 取消加精
	public static final String CIRCLE_VERY_CANCEL = "/Article/VeryCancel";
	// 置顶
	public static final String CIRCLE_TOP = "/Article/top";
	// 取消置顶
	public static final String CIRCLE_TOP_CANCLE = "/Article/TopCancel";
	// 删帖
	public static final String CIRCLE_DELETE = "/Article/delete";
	// 获取圈子信息列表
	public static final String GET_CIRCLE_TYPE_LIST = "/Group/GetGroupInfo";
	// 创建圈子
	public static final String ADD_CIRCLE = "/Circle/add";
	// 关注列表
	public static final String GET_FOLLOW_LIST = "/Circle/FollowUserList";
	// 圈员分部部分
	public static final String GET_FOLLOW_LIST_PAGE = "/circle/FollowUserListPage";

	// 圈员详情
	public static final String GET_OUTHERMSG = "/User/OtherInfo";
	
	//圈员详情跟新
	public static final String UPDATE_OUTHERMSG="/User/EditOtherInfo";

	// 圈子详情
	public static final String GET_CIRCLE_DETAILS = "/Article.html";
	// 更多热门
	public static final String MORE_CIRCLE = "/Circle/MoreList";
	// 获取圈子跟多信息
	public static final String GET_NEW_MEASSAGE = "/mine/news";
	// 更新圈子头像
	public static final String UPDATE_CIRCLE_IMAGE = "/Circle/CircleIcon";
	// 更新圈子介绍
	public static final String UPDATE_CIRCLE_INTRODUCE = "/Circle/CircleIntroduce";

	// 我的帖子、评论、删帖、系统消息
	public static final String MY_SENDCARD = "/Mine/article";
	public static final String MY_CARMSG = "/Mine/Comment";
	/**
	 * Like every path in this class it is sent exactly as spelled, including ArticleDelect, since
	 * the full address is plain string concatenation with no normalising step.
	 */
	public static final String MY_DELETECARD = "/Mine/ArticleDelect";
	/**
	 * Read by the system-message fragment, which posts user_id and page to MAIN_URL plus this path
	 * for both the first page and each further page.
	 */
	public static final String MY_SYSTEMEASSAGE = "/Mine/System";
	// 获取关注的圈子
	public static final String MY_FOLLOW_CIRCLE = "/Circle/SelfFollowCircle";
	// 创建的圈子
	public static final String MY_CREATE_CIRCLE = "/Circle/SelfFoundCircle";
	// 解散圈子
	public static final String DELETE_CIRCLE = "/circle/Disband";

	// 我的收藏新闻
	public static final String GET_COLLECT_NEWS = "/Mine/InformCollect";
	// 我的收藏帖子
	public static final String GET_COLLECT_CARD = "/Mine/ArticleCollect";
	// 我的收藏学校
	public static final String GET_COLLECT_SCHOOL = "/School/MySchoolCollect";

	// 关于
	public static final String ABOUT_US = "/User/AboutUs";

	// 学校详情页学费
	public static final String GET_TUITION = "/School/getTuition";
	// 学校详情页-课程
	public static final String GET_COURSE = "/School/getCourse";
	// 学校详情页-年级
	public static final String GET_LEVEL = "/School/getLevel";
	// 学校详情页-学校建立时间
	public static final String GET_CREATE_TIME = "/School/getCreateTime";
	// 学校详情页-国籍
	public static final String GET_NATIONALITY = "/School/getNationality";

	// 我的地图找学校列表
	public static final String GET_MAPLIST = "/School/MapLookForSchool";
	// 热门学校数量
	public static final String GET_SCHOOL_NUMBER = "/School/SchoolNumber";

	// 获取孩子列表
	public static final String GET_CHILD_LIST = "/User/ChildrenInfo";
	// 添加孩子信息
	public static final String ADD_CHILD = "/User/AddChildrenInfo";
	// 修改孩子信息
	public static final String UPDATE_CHILD = "/User/EditChildrenInfo";
	// 删除孩子信息
	public static final String DELETE_CHILD = "/User/DeleteChildrenInfo";

	// 修改密码
	public static final String UPDATE_PASSWORD = "/User/PasswordRetrieve";

	// 头像上传
	public static final String UPUSER_IMAGE = "/User/ReviseUserPicture";
	// 修改用户名
	public static final String UPDATE_USERNAME = "/User/ReviseUserName";

	// 添加兴趣
	public static final String ADD_INTEREST = "/Index/addinterest";
	// 获取兴趣
	public static final String GET_INTEREST = "/Index/interest";

	// 验证手机号码
	public static final String PROVING_PHONE = "/User/phoneVerificationCode";

	// 意见反馈
	public static final String FEEDBACK = "/User/FeedBack";

	// 预约报名看学校
	public static final String GET_CAMPAIGN = "/activity/MyActivityEnroll";
	// 取消预约
	public static final String CANCEL_CAMPAIGN = "/activity/CancelEnroll";

	// 预约==看学校
	public static final String GET_LOOK_SCHOOL = "/School/MyVisitEnroll";

	// 取消预约
	public static final String CANCEL_LOOK_SCHOOL = "/School/CancelVisitEnroll";

	// 分享路径
	public static String ShareNews = "http://share.campus.example/school/sharehotdetails.html";
	/**
	 * The four share addresses are full URLs used on their own, not appended to MAIN_URL, and they
	 * point to a different host; being non-final, each may be reassigned at run time.
	 */
	public static String ShareCard = "http://share.campus.example/school/sharearticle.html";
	public static String SharCircle = "http://share.campus.example/school/sharequan.html";
	public static String ShareSchool = "http://share.campus.example/schooldetails/school_detailInfor.html";

	// 检查新版本及下载
	public static final String CHECK_NEWVISION = "/School/SchoolAppDownload";
}
