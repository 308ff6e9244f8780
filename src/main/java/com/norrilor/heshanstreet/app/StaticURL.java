/*
 * Central place for the server endpoints and a few fixed strings used across the app. Each getter
 * joins the base URL with /index.php?m=<module>&a=<action> and builds a new String on every call.
 * Index module actions cover content lists, details and actions on them, while User module actions
 * cover the member's personal data. Nothing changes after class initialization, so every getter
 * depends only on URL.
 */
package com.norrilor.heshanstreet.app;

public class StaticURL {
	/**
	 * Read once from the JVM system property street.url when the class loads, falling back to the
	 * built-in default; setting the property later has no effect because the field is static
	 * final.
	 */
	public static final String URL = System.getProperty("street.url", "http://street.app.example/app");
	/**
	 * Each of these three constants equals its own name.
	 */
	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD = "PASSWORD";
	public static final String STUDYID = "STUDYID";
	public static final String PT_FID = "127";
	public static final String INDEX = "index";
	/**
	 * Prefix for local cache names: "127" + "HSSCache" gives "127HSSCache", which CacheDirManager
	 * uses for the cache root folder and the database file name.
	 */
	public static final String TEMPPATH = PT_FID + "HSSCache";

	// 首页图片
	public static String getBanner() {
		return URL + "/index.php?m=Index&a=index";
	}

	// 栏目
	public static String getCategoryList() {
		return URL + "/index.php?m=Index&a=cat_list";
	}

	// 资讯列表
	public static String getArticleList() {
		return URL + "/index.php?m=Index&a=article_list";
	}

	public static String getArticlefileList() {
		// Same Index module as getArticleList, but with action file_list.
		return URL + "/index.php?m=Index&a=file_list";
	}

	// 资讯详情
	public static String getArticleInfo() {
		return URL + "/index.php?m=Index&a=detail";
	}

	// 登陆
	public static String getLogin() {
		return URL + "/index.php?m=Login&a=doregister";
	}

	// 通知列表
	public static String getAnnounce() {
		return URL + "/index.php?m=Index&a=announce";
	}

	// 支部动态列表
	public static String getZhibulist() {
		return URL + "/index.php?m=Index&a=dynamics";
	}

	// 支部动态详情
	public static String getZhibuinfo() {
		return URL + "/index.php?m=Index&a=dynamics_detail";
	}

	//评论
	public static String getComment() {
		return URL + "/index.php?m=Index&a=comment";
	}
	//收藏
	public static String getCollect() {
		return URL + "/index.php?m=Index&a=collect";
	}
	
	//角落列表
	public static String getStudy() {
		return URL + "/index.php?m=Index&a=corner";
	}
	
	//角落列表列表
	public static String getStudylist() {
		return URL + "/index.php?m=Index&a=corner_list";
	}
	
	//角落详情
	public static String getStudyinfo() {
		return URL + "/index.php?m=Index&a=corner_detail";
	}
	
	//心愿列表
	public static String getWishlist() {
		return URL + "/index.php?m=Index&a=wish_list";
	}
	//心愿点赞
	public static String getWishlike() {
		return URL + "/index.php?m=Index&a=wish_like";
	}
	//心愿评论
	public static String getWishcomment() {
		// Uses action wish_check, the same query string that getWishtake builds.
		return URL + "/index.php?m=Index&a=wish_check";
	}
	
	//心愿认领
	public static String getWishtake() {
		return URL + "/index.php?m=Index&a=wish_check";
	}
	
	//心愿详情
	public static String getWishinfo() {
		return URL + "/index.php?m=Index&a=wish_detail";
	}
	
	//心愿发布
	public static String getWishrelease() {
		return URL + "/index.php?m=Index&a=wish_announce";
	}
	
	//积分任务列表
	public static String getTasklist() {
		return URL + "/index.php?m=Index&a=task_list";
	}
	
	//积分任务奖励积分
	public static String getTaskintegral() {
		return URL + "/index.php?m=Index&a=task_send";
	}
	
	//在线考试
	public static String getOnlinetest() {
		return URL + "/index.php?m=Index&a=guide";
	}
	
	//在线考试奖励积分
	public static String getOnlineintegral() {
		return URL + "/index.php?m=Index&a=guide_send";
	}
	
	//个人详情
	public static String getMydangjian() {
		// From here on most endpoints use module User; getDeletedongtai below stays on module
		// Index.
		return URL + "/index.php?m=User&a=personal";
	}
	
	//排行榜
	public static String getRank() {
		return URL + "/index.php?m=User&a=top_list";
	}
	
	//群组支部列表
	public static String getGroup() {
		return URL + "/index.php?m=User&a=group";
	}
	
	//通讯录
	public static String getContacts() {
		return URL + "/index.php?m=User&a=connection";
	}
	
	//党员信息修改
	public static String getModifyinfo() {
		return URL + "/index.php?m=User&a=updateinfo";
	}
	
	//修改密码
	public static String getModifypass() {
		return URL + "/index.php?m=User&a=get_password";
	}
	
	//我的收藏
	public static String getMycollect() {
		return URL + "/index.php?m=User&a=collect_list";
	}
	
	//我的动态
	public static String getMydongtai() {
		return URL + "/index.php?m=User&a=my_dynamics";
	}
	
	//我的心愿
	public static String getMywish() {
		return URL + "/index.php?m=User&a=my_wish";
	}
	//删除心愿
	public static String DeleMywish() {
		return URL + "/index.php?m=User&a=delete_wish";
	}
	//我的支部
	public static String getMyzhibu() {
		return URL + "/index.php?m=User&a=my_branch";
	}
	//删除动态
	public static String getDeletedongtai() {
		return URL + "/index.php?m=Index&a=delete_dynamics";
	}
	//测试历史
	public static String getTesthistory() {
		// Test history comes from module User, action my_guide, while getOnlinetest and
		// getOnlineintegral use module Index.
		return URL + "/index.php?m=User&a=my_guide";
	}
	
}
