/*
 * Wraps the calls that a phone client makes to a remote account and billing service: registration,
 * login, balance queries, password changes, callback calls, version checks and several top-up
 * routes. Most methods build a script path with a query string, hand it to
 * GlobleVar.createPublicDataXml, post the result through the shared SSHttpClient, and let BackVar
 * parse the reply into fields that are copied into a fixed-order String array. The mysdk.php
 * methods send PostParameter pairs instead and return the reply's own string array. Every method
 * catches all exceptions, prints them and returns null, so callers must check for null before
 * reading indices.
 */
package com.aldenia.netphone.http;

import com.aldenia.netphone.common.GlobleVar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SiteSDK {

	/**
	 * One client instance serves every request made through this object.
	 */
	protected SSHttpClient http = new SSHttpClient(); 
	
	public String[] userGetRegCode(String regnum, String codetype)
	{
		// Stays null if encoding, the post or the parse throws, and that null is what the caller
		// receives.
		String msg[] = null;
		try {
			String acct = URLEncoder.encode(GlobleVar.ACCT,"utf-8");
			String airpwd = GlobleVar.ACCT_AIR_PWD;
			// The code key is the MD5 hex of regnum followed by fixed text. regnum and codetype go
			// into the query as given, while acct is URL-encoded first.
			String codekey = md5(regnum + "YOUR_KEY_SALT");
			BackVar var = new BackVar();
			// The reply body string is turned into a parser, and BackVar.parse fills the fields
			// that are read on the next line.
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("getregcode.php?regnum=" + regnum + "&codetype=" + codetype + "&acct=" + acct + "&airpwd=" + airpwd + "&codekey=" + codekey)).asString()));
			// Index 0 holds Ret and index 1 holds Val; most methods below return this same
			// two-slot shape.
			msg = new String[]{var.Ret, var.Val};
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}
	
	
	public String[] userRegcard(String username, String cardname, String cardpassword, String introducer)
	{
		String msg[] = null;
		// The card type is fixed here. pay() posts to the same addaccount.php but takes the type
		// and an amount from its caller.
		String cardType="3";
		try {
			BackVar var = new BackVar();
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("addaccount.php?regnum=" + URLEncoder.encode(username,"utf-8") + "&cardno=" + URLEncoder.encode(cardname,"utf-8") + "&addpwd=" + URLEncoder.encode(cardpassword,"utf-8") + "&cardtype=" + cardType)).asString()));
			msg = new String[]{var.Ret, var.Val};
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}
	
	
	public String[] userReg(String username, String password, String introducer)
	{
		String msg[] = null;
		try {
			String acct = URLEncoder.encode(GlobleVar.ACCT,"utf-8");
			String airpwd = GlobleVar.ACCT_AIR_PWD;
			BackVar var = new BackVar();
			// Username and password are URL-encoded; the activedate parameter is always sent as
			// the same literal.
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("userregister.php?activedate=0000-00-00&regnum=" + URLEncoder.encode(username,"utf-8") + "&regpwd=" + URLEncoder.encode(password,"utf-8") + "&acct=" + acct + "&airpwd=" + airpwd)).asString()));
			msg = new String[]{var.Ret, var.Val};
		} catch (Exception e) {
			e.printStackTrace();

		}

		return msg;
	}
	
	
	public String[] userLogin(String username, String password)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			// Derived the same way as codekey in userGetRegCode, from the raw username before it
			// is encoded.
			String timekey = md5(username + "YOUR_KEY_SALT");
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("userlogin.php?regnum=" + URLEncoder.encode(username,"utf-8") + "&regpwd=" + URLEncoder.encode(password,"utf-8") + "&key=" + timekey)).asString()));
			// Returns 45 entries whose positions callers depend on: Ret is 0, Balance is 3,
			// Loginkey is 6, gallery image URLs are 24–28, gallery links are 29–33, vshopid is 34,
			// homepage captions are 35–39 and homepage URLs are 40–44. Inserting or reordering a
			// field shifts every later index.
			msg = new String[]{var.Ret, var.BindTel, var.HomePage, var.Balance, var.Newffers, var.Expireddate
					,var.Loginkey, var.Callerid, var.AcctName, var.service, var.gotowap, var.help
					,var.service_caption, var.newffers_caption, var.gotowap_caption, var.help_caption, var.subtitles
					,var.subtitles_url, var.enable_callselect, var.enable_hidecaller, var.enable_date
					,var.enable_calltimelong, var.enable_alipay, var.enable_telcard
					,var.gallery_imageurl1, var.gallery_imageurl2, var.gallery_imageurl3, var.gallery_imageurl4, var.gallery_imageurl5
					,var.gallery_linkurl1, var.gallery_linkurl2, var.gallery_linkurl3, var.gallery_linkurl4, var.gallery_linkurl5
					,var.vshopid
					,var.homepage_caption1,var.homepage_caption2,var.homepage_caption3,var.homepage_caption4,var.homepage_caption5
					,var.homepage_url1,var.homepage_url2,var.homepage_url3,var.homepage_url4,var.homepage_url5};
		} catch (Exception e) {
			e.printStackTrace();

		}

		return msg;
	}
	
	
	public String[] changePassword(String username, String password, String newpassword)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("editpassword.php?regnum=" + URLEncoder.encode(username,"utf-8") + "&oldpwd=" + URLEncoder.encode(password,"utf-8") + "&newpwd=" + URLEncoder.encode(newpassword,"utf-8"))).asString()));
			msg = new String[]{var.Ret, var.Val};
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	
	public String[] callback(String caller, String callees)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			// caller and callees are appended without encoding, so any list separator inside
			// callees reaches the server as typed.
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("subcalltask.php?caller=" + caller + "&called=" + callees)).asString()));
			// 13 entries: Ret, imageurl and linkurl first, then the four service links, their four
			// captions, and the subtitle pair.
			msg = new String[]{var.Ret, var.imageurl, var.linkurl, var.Newffers, var.service, var.gotowap, var.help
					,var.service_caption, var.newffers_caption, var.gotowap_caption, var.help_caption
					,var.subtitles, var.subtitles_url};
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	
	public String[] pay(String username, String cardName, String cardPassword, String addtype, String money)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			// The same endpoint as userRegcard, but with a caller-chosen card type and an extra
			// money parameter. That parameter, like addtype, is appended as given.
			var.parse(BackVar.createParser(
					http.post(GlobleVar.createPublicDataXml("addaccount.php?regnum=" + URLEncoder.encode(username,"utf-8") + "&cardno=" + URLEncoder.encode(cardName,"utf-8") + "&addpwd=" + URLEncoder.encode(cardPassword,"utf-8") + 
							"&cardtype=" + addtype + "&money=" + money)).asString()	));
			msg = new String[]{var.Ret, var.Val};
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	
	public String[] getIntroducermoney(String username)
	{
		String msg[] = null;
		try {
			// This uses the post overload that takes separate parameters, and it skips BackVar.
			// The length and meaning of the returned array are set entirely by the reply.
			msg = http.post(GlobleVar.createPublicDataXml("mysdk.php"),
				new PostParameter[]{
					new PostParameter("action", "introducermoney"),
					new PostParameter("name", username)
				}).asStringArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	
	public String[] forcePay(String username)
	{
		String msg[] = null;
		try {
			// The same mysdk.php call shape as getIntroducermoney, only with the action set to
			// "pay".
			msg = http.post(GlobleVar.createPublicDataXml("mysdk.php"),
				new PostParameter[]{
					new PostParameter("action", "pay"),
					new PostParameter("name", username)
				}).asStringArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	
	public String[] findpassword(String username, String code)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			// The verification code that the user received is sent as codekey; both values are
			// appended unencoded.
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("getpwdsms.php?regnum=" + username + "&codekey=" + code)).asString()));
			msg = new String[] {var.Ret, var.Val};
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
		
	public String[] withdraw(String username, String taobao, String nickname)
	{
		String msg[] = null;
		try {
			// Sends the extra taobao and nickname pairs alongside the action and name.
			msg = http.post(GlobleVar.createPublicDataXml("mysdk.php"),
				new PostParameter[]{
					new PostParameter("action", "withdraw"),
					new PostParameter("name", username),
					new PostParameter("taobao", taobao),
					new PostParameter("nickname", nickname)
				}).asStringArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	
	public String[] checkVer()
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			// The client version goes in the parameter named var, with the platform fixed to
			// android.
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("update.php?system=android&var=" + GlobleVar.SOFT_VER)).asString()));
			msg = new String[] {var.Ret, var.Val};
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	
	public String[] getUserMoney(String username)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			
			// Same derivation as the login key: MD5 of the username followed by the fixed text.
			String key = md5(username + "YOUR_KEY_SALT");
			
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("queryaccount.php?regnum=" + username + "&key=" + key)).asString()));
			// 44 entries, laid out differently from userLogin. Val is at 1, TimeLong at 2 and
			// date1 at 3, and there is no Balance, BindTel or Loginkey. Code that reads both
			// arrays must use separate index maps.
			msg = new String[] {var.Ret, var.Val, var.TimeLong, var.date1, 
					var.HomePage, var.Newffers, var.service, var.gotowap, var.help
					,var.service_caption, var.newffers_caption, var.gotowap_caption, var.help_caption,var.imageurl, var.linkurl, var.subtitles, var.subtitles_url
					, var.enable_callselect, var.enable_hidecaller, var.enable_date, var.enable_calltimelong, var.enable_alipay, var.enable_telcard
					,var.gallery_imageurl1, var.gallery_imageurl2, var.gallery_imageurl3, var.gallery_imageurl4, var.gallery_imageurl5
					,var.gallery_linkurl1, var.gallery_linkurl2, var.gallery_linkurl3, var.gallery_linkurl4, var.gallery_linkurl5
					,var.vshopid
					,var.homepage_caption1,var.homepage_caption2,var.homepage_caption3,var.homepage_caption4,var.homepage_caption5
					,var.homepage_url1,var.homepage_url2,var.homepage_url3,var.homepage_url4,var.homepage_url5};
		} catch (Exception e) {
            // The nested try only guards the printing; the method still returns null on any
            // failure.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
		
		return msg;
	}
	
	
	public String[] recommendgetfee(String username, String refereetel)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			
			String url = "recommendgetfee.php?regnum=" + username + "&tel=" + refereetel;
			

			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml(url)).asString()));
			// A one-element array that carries only Ret.
			msg = new String[] {var.Ret};
		} catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
		
		return msg;
	}
	
	
	public String[] alipayOnlinePayStart(String username, String password, String subject
			, String body, String total_fee, String rechargetype, String givetimelong, String expireddate)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("alipay_onlinepay.php?regnum=" + username + 
					"&regpwd=" + URLEncoder.encode(password,"utf-8") +
					"&subject=" + subject +
					"&body=" + body +
					"&total_fee=" + total_fee +
					"&rechargetype=" + rechargetype +
					"&timelong=" + givetimelong +
					"&expireddays=" + expireddate
					)).asString()));
			// The last three entries come from BackVar accessor methods rather than fields. They
			// are read after parse, so they reflect this reply.
			msg = new String[] {var.Ret, var.Val, var.AlixPayDEFAULT_PARTNER(), var.AlixPayDEFAULT_SELLER()
					, var.AlixPayPRIVATE()};
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}

	
	public String[] YeePayOnlinePayStart(String username, String password, String subject
			, String body, String total_fee, String cardtype, String pd_FrpId, String cardname, String cardpwd)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			// Only the password and card credentials are URL-encoded; subject, body and the other
			// values are appended exactly as passed.
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("yeepay_onlinepay.php?regnum=" + username + 
					"&regpwd=" + URLEncoder.encode(password,"utf-8") +
					"&subject=" + subject +
					"&body=" + body +
					"&total_fee=" + total_fee +
					"&cardtype=" + cardtype +
					"&pd_FrpId=" + pd_FrpId +
					"&cardname=" + URLEncoder.encode(cardname,"utf-8") +
					"&cardpwd=" + URLEncoder.encode(cardpwd,"utf-8")
					)).asString()));
			msg = new String[] {var.Ret, var.Val};
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}

	
	public String[] astgoOnlinePayStart(String username, String password, String subject
			, String body, String total_fee, String cardtype, String cardname, String cardpwd)
	{
		String msg[] = null;
		try {
			BackVar var = new BackVar();
			// The same layout as YeePayOnlinePayStart, minus pd_FrpId, and it also returns only
			// Ret and Val.
			var.parse(BackVar.createParser(http.post(GlobleVar.createPublicDataXml("astgo_onlinepay.php?regnum=" + username + 
					"&regpwd=" + URLEncoder.encode(password,"utf-8") +
					"&subject=" + subject +
					"&body=" + body +
					"&total_fee=" + total_fee +
					"&cardtype=" + cardtype +
					"&cardname=" + URLEncoder.encode(cardname,"utf-8") +
					"&cardpwd=" + URLEncoder.encode(cardpwd,"utf-8")
					)).asString()));
			msg = new String[] {var.Ret, var.Val};
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}

	/**
	 * Hashes the UTF-8 bytes of the input and returns 32 lowercase hex digits. The checked
	 * exceptions are rethrown as RuntimeException, so callers need no handler, and a null input
	 * fails when getBytes is called.
	 */
	public static String md5(String string) {
	    byte[] hash = null;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	    // An MD5 digest is 16 bytes, so the builder is sized for exactly 32 characters.
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // Integer.toHexString drops leading zeros, so each byte below 0x10 gets a padding
	        // zero. For example, byte 0x0A gives 10, which is below 16, so "0" is added and then
	        // "a", making "0a". Without the padding, the key would come out shorter than 32
	        // characters.
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
}
