/*
 * Turns a server reply string into field values. createParser drops the reply's first character
 * and hands the rest to a KXmlParser as UTF-8, and parse then walks that parser's events. Each
 * start tag's name is stored in NowTag, and each text event is routed by NowTag to the setter of
 * the field with that name, so NowTag is the only state the two event cases share. Call
 * createParser first, then pass its result to parse on the instance that should receive the
 * values. Fields whose element is absent keep their defaults.
 */
package com.aldenia.netphone.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds one server reply read from XML. Every field starts with a default. Every setter keeps the
 * current value when given empty or whitespace-only text, so a missing or blank element leaves
 * the default in place. Passing null to any setter throws NullPointerException from trim().
 */
public class BackVar {
		
	/**
	 * parse fills each public field from the text of the element with the same name, with a few
	 * exceptions: date1 takes Date, HomePage also takes a lowercase homepage element, and Newffers
	 * also takes newffers.
	 */
	public String Ret = "";
	public String Val = "";
	public String BindTel = "";
    public String HomePage = "";
    /**
     * Once this is non-empty, parse never replaces it, not even in a later parse call on the same
     * instance.
     */
    public String Balance = "";
    public String Callerid = "";
    public String Newffers = "";
    public String Expireddate = "";
    public String Loginkey = "";
    public String AcctName = "";  //保存客户的姓名
    public String help = ""; //保存客户帮助链接地址
    public String gotowap = ""; //WAP网址
    public String service = ""; //客户服务热线
    /**
     * Starts as "0" rather than empty, so a reply without TimeLong still yields a numeric string.
     */
    public String TimeLong = "0"; //充值时长信息
    /**
     * Filled from an element named Date, not date1. The placeholder default stays when the reply
     * omits Date or gives it blank text.
     */
    public String date1 = "0000-00-00";  //充值时间信息
    public String imageurl = ""; //tab首页顶部图片链接
    public String linkurl = ""; //tab首页顶部点击后内部连接Url
    public String service_caption = ""; //客户服务热线 Label 名称
    public String newffers_caption = ""; //最新指令 Label 名称
    public String gotowap_caption = ""; //进入WAP Label 名称
    public String help_caption = ""; //用户帮助 Label 名称
    public String subtitles = "";
    public String subtitles_url = "";
    /**
     * Holds the name of the most recent start tag seen by parse. The initial "start" matches no
     * branch in the text case, so text before the first element is dropped. It is not reset at end
     * tags or between parse calls.
     */
    private String NowTag = "start";
	public String AlixPayDEFAULT_PARTNER="";
	public String AlixPayDEFAULT_SELLER="";
	public String AlixPayPRIVATE="";
	/**
	 * The six enable_ flags store whatever text the reply sends, as strings. The defaults here
	 * apply when an element is missing or blank.
	 */
	public String enable_callselect="2"; //是否启用号码返拨
	public String enable_hidecaller="1"; //是否允许隐藏主叫号码
	public String enable_date="1"; //是否显示最近一笔充值时间
	public String enable_calltimelong="1"; //是否显示通话时长
	public String enable_alipay="1"; //是否启用支付宝快捷充值
	public String enable_telcard="1"; //是否开放话费或点卡充值
	/**
	 * Five image and link pairs, numbered 1 to 5, each filled from the element of the same name. A
	 * slot the reply doesn't mention stays empty.
	 */
	public String gallery_imageurl1="";
	public String gallery_imageurl2="";
	public String gallery_imageurl3="";
	public String gallery_imageurl4="";
	public String gallery_imageurl5="";
	public String gallery_linkurl1="";
	public String gallery_linkurl2="";
	public String gallery_linkurl3="";
	public String gallery_linkurl4="";
	public String gallery_linkurl5="";
	public String vshopid = ""; //会员号
	
	/**
	 * The captions start with non-empty defaults, so unlike most fields they still have text when
	 * the reply omits them.
	 */
	public String homepage_caption1="游戏专区";
	public String homepage_caption2="免费抽奖";
	public String homepage_caption3="商店";
	public String homepage_caption4="找一找";
	public String homepage_caption5="服务热线";
	public String homepage_url1="";
	public String homepage_url2="";
	public String homepage_url3="";
	public String homepage_url4="";
	/**
	 * This is the only homepage URL with a non-empty default, a tel: URI. It is kept unless the
	 * reply supplies homepage_url5 text.
	 */
	public String homepage_url5="tel:13800000000";
	
	/**
	 * Fields with bare-name accessors rely on overloading: the no-argument form reads the field
	 * and the one-argument form writes it, under the same blank-text guard as the get/set pairs.
	 */
	public String enable_callselect(){
		return enable_callselect;
	}
	public void enable_callselect(String value){
		// The guard trims only for the test. A value that passes is stored as given, so the text "
		// 1 " is kept with its spaces.
		if(value.trim().length() > 0){
			enable_callselect = value;
		}
	}

	public String enable_hidecaller(){
		return enable_hidecaller;
	}
	public void enable_hidecaller(String value){
		if(value.trim().length() > 0){
			enable_hidecaller = value;
		}
	}
	public String enable_date(){
		return enable_date;
	}
	public void enable_date(String value){
		if(value.trim().length() > 0){
			enable_date = value;
		}
	}
	public String enable_calltimelong(){
		return enable_calltimelong;
	}
	public void enable_calltimelong(String value){
		if(value.trim().length() > 0){
			enable_calltimelong = value;
		}
	}
	public String enable_alipay(){
		return enable_alipay;
	}
	public void enable_alipay(String value){
		if(value.trim().length() > 0){
			enable_alipay = value;
		}
	}
	public String enable_telcard(){
		return enable_telcard;
	}
	public void enable_telcard(String value){
		if(value.trim().length() > 0){
			enable_telcard = value;
		}
	}
	
	public String gallery_imageurl1(){
		return this.gallery_imageurl1;
	}
	public void gallery_imageurl1(String value){
		if(value.trim().length() > 0){
			gallery_imageurl1 = value;
		}
	}
	public String gallery_imageurl2(){
		return gallery_imageurl2;
	}
	public void gallery_imageurl2(String value){
		if(value.trim().length() > 0){
			gallery_imageurl2 = value;
		}
	}
	public String gallery_imageurl3(){
		return gallery_imageurl3;
	}
	public void gallery_imageurl3(String value){
		if(value.trim().length() > 0){
			gallery_imageurl3 = value;
		}
	}
	public String gallery_imageurl4(){
		return gallery_imageurl4;
	}
	public void gallery_imageurl4(String value){
		if(value.trim().length() > 0){
		gallery_imageurl4 = value;
		}
	}
	public String gallery_imageurl5(){
		return gallery_imageurl5;
	}
	public void gallery_imageurl5(String value){
		if(value.trim().length() > 0){
			gallery_imageurl5 = value;
		}
	}
	public String gallery_linkurl1(){
		return gallery_linkurl1;
	}
	public void gallery_linkurl1(String value){
		if(value.trim().length() > 0){
			gallery_linkurl1 = value;
		}
	}
	public String gallery_linkurl2(){
		return gallery_linkurl2;
	}
	public void gallery_linkurl2(String value){
		if(value.trim().length() > 0){
			gallery_linkurl2 = value;
		}
	}
	public String gallery_linkurl3(){
		return gallery_linkurl3;
	}
	public void gallery_linkurl3(String value){
		if(value.trim().length() > 0){
			gallery_linkurl3 = value;
		}
	}
	public String gallery_linkurl4(){
		return gallery_linkurl4;
	}
	public void gallery_linkurl4(String value){
		if(value.trim().length() > 0){
			gallery_linkurl4 = value;
		}
	}
	public String gallery_linkurl5(){
		return gallery_linkurl5;
	}
	public void gallery_linkurl5(String value){
		if(value.trim().length() > 0){
			gallery_linkurl5 = value;
		}
	}
	
	public String vshopid(){
		return vshopid;
	}
	public void vshopid(String value){
		if(value.trim().length() > 0){
			vshopid = value;
		}
	}
	public String AlixPayPRIVATE(){
		return AlixPayPRIVATE;
	}
	public void AlixPayPRIVATE(String value){
		if(value.trim().length() > 0){
			AlixPayPRIVATE = value;
		}
	}
	public String AlixPayDEFAULT_SELLER(){
		return AlixPayDEFAULT_SELLER;
	}
	public void AlixPayDEFAULT_SELLER(String value){
		if(value.trim().length() > 0){
			AlixPayDEFAULT_SELLER = value;
		}
	}
	public String AlixPayDEFAULT_PARTNER(){
		return AlixPayDEFAULT_PARTNER;
	}
	public void AlixPayDEFAULT_PARTNER(String value){
		if(value.trim().length() > 0){
			AlixPayDEFAULT_PARTNER = value;
		}
	}
	public String subtitles(){
		return subtitles;
	}
	public void subtitles(String value){
		if(value.trim().length() > 0){
			subtitles = value;
		}
	}
	public String subtitles_url(){
		return subtitles_url;
	}
	public void subtitles_url(String value){
		if(value.trim().length() > 0){
			subtitles_url = value;
		}
	}
	/**
	 * The caption accessors use get/set prefixes, unlike the bare-name overloads above, and store
	 * values under the same guard.
	 */
	public String gethelp_caption(){
		return help_caption;
	}
	public void sethelp_caption(String value){
		if(value.trim().length() > 0){
			help_caption = value;
		}
	}
	public String getgotowap_caption(){
		return gotowap_caption;
	}
	public void setgotowap_caption(String value){
		if(value.trim().length() > 0){
			gotowap_caption = value;
		}
	}
	public String getnewffers_caption(){
		return newffers_caption;
	}
	public void setnewffers_caption(String value){
		if(value.trim().length() > 0){
			newffers_caption = value;
		}
	}
	public String getservice_caption(){
		return service_caption;
	}
	public void setservice_caption(String value){
		if(value.trim().length() > 0){
			service_caption = value;
		}
	}
	/**
	 * parse reads this in the text case. setNowTag gets a start tag name, which passes the guard
	 * whenever it contains any non-space character.
	 */
	public String getNowTag(){
		return NowTag;
	}
	public void setNowTag(String nowTag){
		if(nowTag.trim().length() > 0){
			NowTag = nowTag;
		}
	}
	
	public String getimageurl(){
		return imageurl;
	}
	public void setimageurl(String value){
		if(value.trim().length() > 0){
			imageurl = value;
		}
	}
	public String getlinkurl(){
		return linkurl;
	}
	public void setlinkurl(String value){
		if(value.trim().length() > 0){
			linkurl = value;
		}
	}
	public String getDate(){
		return date1;
	}
	public void setDate(String ret){
		if(ret.trim().length() > 0){
			date1 = ret;
		}
	}
	public String getTimeLong(){
		return TimeLong;
	}

	public void setTimeLong(String value){
		if(value.trim().length() > 0){
		TimeLong = value;
		}
	}
	public String getRet(){
		return Ret;
	}
	public void setRet(String ret){
		if(ret.trim().length() > 0){
			Ret = ret;
		}
	}
	public String getVal(){
		return Val;
	}
	public void setVal(String val){
		if(val.trim().length() > 0){
			Val = val;
		}
	}
	public String getBindTel(){
		return BindTel;
	}
	public void setBindTel(String val){
		if(val.trim().length() > 0){
			BindTel = val;
		}
	}
	public String getHomePage(){
		return HomePage;
	}
    public void setHomePage(String val){
	    if(val.trim().length() > 0){
		    HomePage = val;
	    }
    }
    public String getAcctName(){
		return AcctName;
	}
    public void setAcctName(String val){
	    if(val.trim().length() > 0){
		    AcctName = val;
	    }
    }
    public String getBalance(){
    	return Balance;
    }
    public void setBalance(String val){
	    if(val.trim().length() > 0){
		    Balance=val;
	    }
    }
   public String getCallerid(){
    return Callerid;
   }
   public void setCallerid(String val){
	    if(val.trim().length() > 0){
		    Callerid=val;
	    }
   }  
   public String getNewffers(){
    return Newffers;
   }
   public void setNewffers(String val){
	    if(val.trim().length() > 0){
		    Newffers=val;
	    }
   }  
   public String getExpireddate(){
    return Expireddate;
   }
   public void setExpireddate(String val){
	    if(val.trim().length() > 0){
	    	Expireddate=val;
	    }
   }  
   
   public String getLoginkey(){
    return Loginkey;
   }
   public void setLoginkey(String val){
	    if(val.trim().length() > 0){
	    	Loginkey=val;
	    }
   } 
   
   public String gethelp(){
    return help;
   }
   public void sethelp(String val){
	    if(val.trim().length() > 0){
	    	help=val;
	    }
   }
   public String getgotowap(){
    return gotowap;
   }
   public void setgotowap(String val){
	    if(val.trim().length() > 0){
	    	gotowap=val;
	    }
   }
   public String getservice(){
    return service;
   }
   public void setservice(String val){
	    if(val.trim().length() > 0){
	    	service=val;
	    }
   }
   
	public String homepage_caption1(){
		return this.homepage_caption1;
	}
	public void homepage_caption1(String value){
		if(value.trim().length() > 0){
			homepage_caption1 = value;
		}
	}
	public String homepage_caption2(){
		return homepage_caption2;
	}
	public void homepage_caption2(String value){
		if(value.trim().length() > 0){
			homepage_caption2 = value;
		}
	}
	public String homepage_caption3(){
		return homepage_caption3;
	}
	public void homepage_caption3(String value){
		if(value.trim().length() > 0){
			homepage_caption3 = value;
		}
	}
	public String homepage_caption4(){
		return homepage_caption4;
	}
	public void homepage_caption4(String value){
		if(value.trim().length() > 0){
			homepage_caption4 = value;
		}
	}
	public String homepage_caption5(){
		return homepage_caption5;
	}
	public void homepage_caption5(String value){
		if(value.trim().length() > 0){
			homepage_caption5 = value;
		}
	}
	
	public String homepage_url1(){
		return homepage_url1;
	}
	public void homepage_url1(String value){
		if(value.trim().length() > 0){
			homepage_url1 = value;
		}
	}
	public String homepage_url2(){
		return homepage_url2;
	}
	public void homepage_url2(String value){
		if(value.trim().length() > 0){
			homepage_url2 = value;
		}
	}
	public String homepage_url3(){
		return homepage_url3;
	}
	public void homepage_url3(String value){
		if(value.trim().length() > 0){
			homepage_url3 = value;
		}
	}
	public String homepage_url4(){
		return homepage_url4;
	}
	public void homepage_url4(String value){
		if(value.trim().length() > 0){
			homepage_url4 = value;
		}
	}
	public String homepage_url5(){
		return homepage_url5;
	}
	public void homepage_url5(String value){
		if(value.trim().length() > 0){
			homepage_url5 = value;
		}
	}
   
    /**
     * Walks the events until END_DOCUMENT, storing values as it goes. A null parser only prints a
     * message and leaves every field unchanged.
     */
    public void parse(KXmlParser root){
 	

    	if(root==null){
			// The message goes to standard output and nothing is thrown, so a caller sees the same
			// state as after a reply with no matching elements.
			System.out.println("KXmlParser为空数据解析失败");
		}else{
			try {
				// The event type is checked before next(), so the first pass steps past the
				// START_DOCUMENT state left by setInput. The loop exits right after next() lands
				// on END_DOCUMENT.
				while(XmlPullParser.END_DOCUMENT != root.getEventType()){
					root.next();
					// 取 next() 之后的当前事件
					switch(root.getEventType()) {
			    	case XmlPullParser.START_DOCUMENT:
			    		break;
			    	case XmlPullParser.START_TAG:
			    		// The name is saved before any matching, so every start tag, listed below
			    		// or not, becomes the target of the text that follows it. An unlisted name
			    		// then matches nothing in the text case.
			    		this.setNowTag(root.getName());
			    		// Values are stored only in the TEXT case below, keyed on the name just
			    		// saved.
			    		if(root.getName().equals("OperRet"))
			    		{
			    			
			    		}else if(root.getName().equals("Ret"))
			    		{
			    			
			    		}else if(root.getName().equals("Val")){
			    			
			    		}else if(root.getName().equals("BindTel")){
			    			
			    		}else if(root.getName().equals("HomePage")){
			    			
			    		}else if(root.getName().equals("homepage")){
			    			
			    		}else if(root.getName().equals("Balance")){
			    			
			    		}else if(root.getName().equals("Newffers")){
			    			
			    		}else if(root.getName().equals("newffers")){
			    			
			    		}else if(root.getName().equals("Expireddate")){
			    			
			    		}else if(root.getName().equals("Loginkey")){
			    			
			    		}else if(root.getName().equals("Callerid")){
			    			
			    		}else if(root.getName().equals("AcctName")){
			    			
			    		}else if(root.getName().equals("help")){
			    			
			    		}else if(root.getName().equals("gotowap")){
			    			
			    		}else if(root.getName().equals("service")){
			    			
			    		}else if(root.getName().equals("TimeLong")){
			    			
			    		}else if(root.getName().equals("Date")){  //充值时间
			    			
			    		}else if(root.getName().equals("imageurl")){  //tab首页顶部图片链接
			    			
			    		}else if(root.getName().equals("linkurl")){  //tab首页顶部点击后内部连接Url
			    			
			    		}else if(root.getName().equals("service_caption")){  //客户服务热线 Label 名称
			    			
			    		}else if(root.getName().equals("newffers_caption")){  //最新指令 Label 名称
			    			
			    		}else if(root.getName().equals("gotowap_caption")){  // 进入WAP Label 名称
			    			
			    		}else if(root.getName().equals("AlixPayDEFAULT_PARTNER")){
			    			
			    		}else if(root.getName().equals("AlixPayDEFAULT_SELLER")){
			    			
			    		}else if(root.getName().equals("AlixPayPRIVATE")){
			    			
			    		}else if(root.getName().equals("subtitles")){
			    			
			    		}else if(root.getName().equals("subtitles_url")){
			    			
			    		}else if(root.getName().equals("enable_callselect")){
			    			
			    		}else if(root.getName().equals("enable_hidecaller")){
			    			
			    		}else if(root.getName().equals("enable_date")){
			    			
			    		}else if(root.getName().equals("enable_calltimelong")){
			    			
			    		}else if(root.getName().equals("enable_alipay")){
			    			
			    		}else if(root.getName().equals("enable_telcard")){
			    			
			    		}else if(root.getName().equals("gallery_imageurl1")){
			    			
			    		}else if(root.getName().equals("gallery_imageurl2")){
			    			
			    		}else if(root.getName().equals("gallery_imageurl3")){
			    			
			    		}else if(root.getName().equals("gallery_imageurl4")){
			    			
			    		}else if(root.getName().equals("gallery_imageurl5")){
			    			
			    		}else if(root.getName().equals("gallery_linkurl1")){
			    			
			    		}else if(root.getName().equals("gallery_linkurl2")){
			    			
			    		}else if(root.getName().equals("gallery_linkurl3")){
			    			
			    		}else if(root.getName().equals("gallery_linkurl4")){
			    			
			    		}else if(root.getName().equals("gallery_linkurl5")){
			    			
			    		}else if(root.getName().equals("vshopid")){
			    			
			    		}else if(root.getName().equals("homepage_caption1")){
			    			
			    		}else if(root.getName().equals("homepage_caption2")){
			    			
			    		}else if(root.getName().equals("homepage_caption3")){
			    			
			    		}else if(root.getName().equals("homepage_caption4")){
			    			
			    		}else if(root.getName().equals("homepage_caption5")){
			    			
			    		}else if(root.getName().equals("homepage_url1")){
			    			
			    		}else if(root.getName().equals("homepage_url2")){
			    			
			    		}else if(root.getName().equals("homepage_url3")){
			    			
			    		}else if(root.getName().equals("homepage_url4")){
			    			
			    		}else if(root.getName().equals("homepage_url5")){
			    			
			    		}
			    		 
			    		break;
			    	// NowTag is left as is at an end tag, so whitespace between elements arrives
			    	// as text for the previous element. The setters' blank-text guard is what
			    	// keeps it from clearing that value.
			    	case XmlPullParser.END_TAG:
			    		
			    		break;
			    		
			    	// Comparisons are exact and case-sensitive. Tags that share a field overwrite
			    	// one another in document order, except Balance, which keeps its first
			    	// non-blank value.
			    	case XmlPullParser.TEXT:
			    		
			    		// Text placed directly inside OperRet is matched here and stored nowhere.
			    		if(this.getNowTag().equals("OperRet"))
			    		{
			    			
			    		}else if(this.getNowTag().equals("Ret"))
			    		{
			    			this.setRet(root.getText());
			    		}else if(this.getNowTag().equals("Val")){
			    			this.setVal(root.getText());
			    		}else if(this.getNowTag().equals("BindTel")){
			    			this.setBindTel(root.getText());
			    		}else if(this.getNowTag().equals("HomePage")){
			    			// If a reply carries both HomePage and homepage, the later non-blank
			    			// text is the one kept.
			    			this.setHomePage(root.getText());
			    		}else if(this.getNowTag().equals("homepage")){
			    			this.setHomePage(root.getText());
			    		}else if(this.getNowTag().equals("Balance")){
			    			// Example: with Balance 12.5 followed by Balance 3, the first sets
			    			// Balance to "12.5" and the second is skipped because Balance is no
			    			// longer empty. Blank text leaves it empty, so a later Balance can
			    			// still fill it.
			    			if(this.getBalance().equals("")){
			    			 this.setBalance(root.getText());
			    			}
			    		
			    		}else if(this.getNowTag().equals("Newffers")){
			    			this.setNewffers(root.getText());
			    		}else if(this.getNowTag().equals("newffers")){
			    			this.setNewffers(root.getText());
			    		}else if(this.getNowTag().equals("Expireddate")){
			    			this.setExpireddate (root.getText());
			    		}else if(this.getNowTag().equals("Loginkey")){
			    			this.setLoginkey (root.getText());
			    		}else if(this.getNowTag().equals("Callerid")){
			    			this.setCallerid(root.getText());
			    		}else if(this.getNowTag().equals("AcctName")){
			    			this.setAcctName(root.getText());
			    		}else if(this.getNowTag().equals("help")){
			    			this.sethelp(root.getText());
			    		}else if(this.getNowTag().equals("gotowap")){
			    			this.setgotowap(root.getText());
			    		}else if(this.getNowTag().equals("service")){
			    			this.setservice(root.getText());
			    		}else if(this.getNowTag().equals("TimeLong")){  //充值时长
			    			this.setTimeLong(root.getText());
			    		}else if(this.getNowTag().equals("Date")){ //充值时间
			    			// Date text lands in date1 through setDate, replacing the "0000-00-00"
			    			// default.
			    			this.setDate(root.getText());
			    		}else if(this.getNowTag().equals("imageurl")){ //tab首页顶部图片链接
			    			this.setimageurl(root.getText());
			    		}else if(this.getNowTag().equals("linkurl")){ //tab首页顶部点击后内部连接Url
			    			this.setlinkurl(root.getText());
			    		}else if(this.getNowTag().equals("service_caption")){ //客户服务热线 Label 名称
			    			this.setservice_caption(root.getText());
			    		}else if(this.getNowTag().equals("newffers_caption")){ //最新指令 Label 名称
			    			this.setnewffers_caption(root.getText());
			    		}else if(this.getNowTag().equals("gotowap_caption")){ //进入WAP Label 名称
			    			this.setgotowap_caption(root.getText());
			    		}else if(this.getNowTag().equals("help_caption")){ //用户帮助 Label 名称
			    			// help_caption has no entry in the start-tag chain, but it is still
			    			// stored, because the tag name was saved before that chain ran.
			    			this.sethelp_caption(root.getText());
			    		}else if(this.getNowTag().equals("AlixPayDEFAULT_PARTNER")){
			    			this.AlixPayDEFAULT_PARTNER(root.getText());
			    		}else if(this.getNowTag().equals("AlixPayDEFAULT_SELLER")){
			    			this.AlixPayDEFAULT_SELLER(root.getText());
			    		}else if(this.getNowTag().equals("AlixPayPRIVATE")){
			    			this.AlixPayPRIVATE(root.getText());
			    		}else if(this.getNowTag().equals("subtitles_url")){
			    			this.subtitles_url(root.getText());
			    		}else if(this.getNowTag().equals("subtitles")){
			    			this.subtitles(root.getText());
			    		}else if(this.getNowTag().equals("enable_callselect")){
			    			this.enable_callselect(root.getText());
			    		}else if(this.getNowTag().equals("enable_hidecaller")){
			    			this.enable_hidecaller(root.getText());
			    		}else if(this.getNowTag().equals("enable_date")){
			    			this.enable_date(root.getText());
			    		}else if(this.getNowTag().equals("enable_calltimelong")){
			    			this.enable_calltimelong(root.getText());
			    		}else if(this.getNowTag().equals("enable_alipay")){
			    			this.enable_alipay(root.getText());
			    		}else if(this.getNowTag().equals("enable_telcard")){
			    			this.enable_telcard(root.getText());
			    		}else if(this.getNowTag().equals("gallery_imageurl1")){
			    			
			    			// Slot n takes gallery_imageurln here and gallery_linkurln below, each
			    			// through its own bare-name setter.
			    			this.gallery_imageurl1(root.getText());
			    		}else if(this.getNowTag().equals("gallery_imageurl2")){
			    			this.gallery_imageurl2(root.getText());
			    		}else if(this.getNowTag().equals("gallery_imageurl3")){
			    			this.gallery_imageurl3(root.getText());
			    		}else if(this.getNowTag().equals("gallery_imageurl4")){
			    			this.gallery_imageurl4(root.getText());
			    		}else if(this.getNowTag().equals("gallery_imageurl5")){
			    			this.gallery_imageurl5(root.getText());
			    		}else if(this.getNowTag().equals("gallery_linkurl1")){
			    			
			    			this.gallery_linkurl1(root.getText());
			    		}else if(this.getNowTag().equals("gallery_linkurl2")){
			    			this.gallery_linkurl2(root.getText());
			    		}else if(this.getNowTag().equals("gallery_linkurl3")){
			    			this.gallery_linkurl3(root.getText());
			    		}else if(this.getNowTag().equals("gallery_linkurl4")){
			    			this.gallery_linkurl4(root.getText());
			    		}else if(this.getNowTag().equals("gallery_linkurl5")){
			    			this.gallery_linkurl5(root.getText());
			    		}else if(this.getNowTag().equals("vshopid")){
			    			this.vshopid(root.getText());
			    		}else if(this.getNowTag().equals("homepage_caption1")){
			    			this.homepage_caption1(root.getText());
			    		}else if(this.getNowTag().equals("homepage_caption2")){
			    			this.homepage_caption2(root.getText());
			    		}else if(this.getNowTag().equals("homepage_caption3")){
			    			this.homepage_caption3(root.getText());
			    		}else if(this.getNowTag().equals("homepage_caption4")){
			    			this.homepage_caption4(root.getText());
			    		}else if(this.getNowTag().equals("homepage_caption5")){
			    			this.homepage_caption5(root.getText());
			    		}else if(this.getNowTag().equals("homepage_url1")){
			    			this.homepage_url1(root.getText());
			    		}else if(this.getNowTag().equals("homepage_url2")){
			    			this.homepage_url2(root.getText());
			    		}else if(this.getNowTag().equals("homepage_url3")){
			    			this.homepage_url3(root.getText());
			    		}else if(this.getNowTag().equals("homepage_url4")){
			    			this.homepage_url4(root.getText());
			    		}else if(this.getNowTag().equals("homepage_url5")){
			    			this.homepage_url5(root.getText());
			    		}
			    		
			    		break;
					}   
				}
		   }catch (IOException e) {
			// Parsing stops at the first I/O or XML error. Fields set so far keep their values,
			// and since parse returns nothing, the printed trace is the only sign of the failure.
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}	
		}	 
   }	 

    /**
     * Builds a parser over the reply minus its first character. A null reply throws
     * NullPointerException and an empty one throws StringIndexOutOfBoundsException from
     * substring(1), while a one-character reply gives an empty input.
     */
    public static KXmlParser createParser(String reply) {
    	
        InputStream myIn ;     
    	
        if(reply.substring(1, 1).trim().equals("?")){
			
        }else if(reply.substring(1, 1).trim().equals("<")){
        	
        }
        // 跳过首字符后再解析
        myIn = new ByteArrayInputStream(reply.substring(1).getBytes());       
       // Example: the reply "x<Ret>0</Ret>" gives the parser "<Ret>0</Ret>", and parse then sets
       // Ret to "0".
       KXmlParser root = new KXmlParser();
       try {
		// getBytes() uses the platform default charset, which is UTF-8 on Android, so it matches
		// the encoding named here.
		root.setInput(myIn,"utf-8");
	} catch (XmlPullParserException e) {
		// On failure the trace is printed and the parser is still returned, with no input set.
		e.printStackTrace();
	}   
 
		return root;
    }
  
}
