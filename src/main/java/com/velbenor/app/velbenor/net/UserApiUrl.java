/*
 * Endpoint paths relative to the server base URL, passed as the url argument of network calls, as
 * UserService does with LOGIN. All of them start with the interest/ prefix.
 */
package com.velbenor.app.velbenor.net;

/**
 * Api路径
 */
public class UserApiUrl {
    /**
     * Written out in full because it comes before BASE, but the value matches the BASE form:
     * interest/program/getPlayProgram.
     */
    public static final String getPlayProgram = "interest/program/getPlayProgram";     //获取节目详情
    /**
     * BASE and every path built from it are compile-time constants, so the concatenations are
     * folded when compiling and declaration order does not matter.
     */
    private static final String BASE = "interest/";
    public static final String LOGIN = BASE + "user/login";     //登录
    public static final String getInformationList = BASE + "information/getInformationList"; //查询文章列表
    public static final String getBannerList = BASE + "banner/getBannerList";   //查询banner列表
    public static final String getProgramCommentList = BASE + "comment/getProgramCommentList";   //获取节目评论列表
    public static final String addComment = BASE + "comment/add";   //发表评论
    public static final String getListenProgramList = BASE + "program/getListenProgramList";   //获取收听过的节目列表
    public static final String addPlayNum = BASE + "program/addPlayNum";   //播放量统计
    public static final String focus = BASE + "artist/focus";   //关注
    public static final String cancelFocus = BASE + "artist/cancelFocus";  //取消关注
    public static final String getArtistTree = BASE + "artist/getArtistTree";  //查询艺术家树状目录
    public static final String getPlayProgramList = BASE + "program/getPlayProgramList"; //获取节目列表
    public static final String publishUserPlayProgram = BASE + "program/publishUserPlayProgram"; //录音发表
    public static final String uploadUserPlayProgram = BASE + "program/uploadUserPlayProgram"; //录音上传
    public static final String getMyFocusList = BASE + "user/getMyFocusList"; //获取我的关注列表
    public static final String getUserPlayProgramList = BASE + "program/getUserPlayProgramList"; //获取我录制的节目
    public static final String getHotWord = BASE + "topSearch/getList";   //热搜词组
    /**
     * Ticket list path under ticket/, the same module as getTicket below.
     */
    public static final String getTicketList = BASE + "ticket/getTicketList";
    public static final String getTicketOrder = BASE + "ticketOrder/getTicketOrder";   //订单信息
    public static final String getTicketOrderList = BASE + "user/getTicketOrderList"; //订单列表
    public static final String submit = BASE + "ticketOrder/submit";   //提交订单
    public static final String noticeGetList = BASE + "notice/getList"; //notice获取公告列表
    public static final String getTicket = BASE + "ticket/getTicket";
    public static final String getTicketOrderQrCode = BASE + "ticketOrder/getTicketOrderQrCode"; //二维码返回
    public static final String register = BASE + "user/register";  //注册
    public static final String resetPassword = BASE + "user/resetPassword"; //重置密码
    public static final String updatePassword = BASE + "user/updatePassword"; //修改密码
    public static final String getVerifyCode = BASE + "user/getVerifyCode"; //获取验证码
    public static final String getForgotPasswordVerifyCode = BASE + "user/getForgotPasswordVerifyCode"; //获取忘记密码验证码
    /**
     * These paths add a leading slash after BASE, so the value is interest//user/pointsBoard with
     * two slashes. Whether that resolves is decided by how the network layer joins URLs.
     */
    public static final String pointsBoard = BASE + "/user/pointsBoard"; //积分排行榜
    public static final String submitFeedback = BASE + "/user/submitFeedback"; //意见反馈
    /**
     * Value is interest//information/addHitsAndPoints; the theatre version below follows the same
     * pattern.
     */
    public static final String ADDHITSANDPOINTS = BASE + "/information/addHitsAndPoints"; //点击量与积分统计
    public static final String theatreAddHitsAndPoints = BASE + "/theatre/addHitsAndPoints"; //剧场点击量与积分统计
    /**
     * Program like and unlike paths, both also with a slash after the prefix.
     */
    public static final String ADDLIKES = BASE + "/program/addLikes";
    public static final String CANCELLIKES = BASE + "/program/cancelLikes";
    public static final String getSubjectList = BASE + "album/getSubjectList"; //专辑列表
    public static final String getAlbum = BASE + "album/getAlbum";  //专辑详情
    public static final String getAlbumList = BASE + "album/getAlbumList"; //专辑列表
    public static final String subscribe = BASE + "album/subscribe"; //订阅
    public static final String cancelSubscribe = BASE + "album/cancelSubscribe"; //取消订阅
    public static final String uploadPhoto = BASE + "user/uploadPhoto"; //修改头像
    public static final String getUser = BASE + "user/getUser"; //获取用户信息
    public static final String getMySubscribeList = BASE + "user/getMySubscribeList"; //获取我订阅的专辑
    /**
     * The constant name getMysignup maps to the path user/getMyRegistrationList.
     */
    public static final String getMysignup = BASE + "user/getMyRegistrationList";
    public static final String getCourseList = BASE + "course/getCourseList";
    public static final String getCourseAndItemList = BASE + "course/getCourseAndItemList";
    /**
     * Course registration path, with two slashes after the prefix, like APPROVE below.
     */
    public static final String REGISTRATION = BASE + "/course/registration";
    public static final String getMyCourseList = BASE + "user/getMyCourseList";
    /**
     * One declaration holds eight constants, each with its own BASE prefix. The constant weBoLogin
     * points at openUser/weiBoLogin, and the last three cover ticket order verification.
     */
    public static final String APPROVE = BASE + "/course/approve", weBoLogin = BASE + "openUser/weiBoLogin", weChatLogin = BASE + "openUser/weChatLogin", getCourseOrderList = BASE + "user/getCourseOrderList", courseOrderSubmit = BASE + "courseOrder/submit", verify = BASE + "ticketOrder/verify", getVerifyTicketOrderList = BASE + "ticketOrder/getVerifyTicketOrderList", getVerifyOrderInfo = BASE + "ticketOrder/getVerifyOrderInfo";
    /**
     * Shares the article-list comment with getInformationList, but points at the theatre/ module.
     */
    public static final String getTheatreInformationList = BASE + "theatre/getInformationList";   //查询文章列表
}
