/*
 * Plain JUnit tests of BackVar's reply parsing, with no Android runtime. The helper builds a
 * parser from the reply text, hands it to parse and returns the filled object. Every reply starts
 * with a byte order mark, which parsing skips.
 */
package com.aldenia.netphone.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BackVarTest {

	private static BackVar parse(String reply) {
		BackVar var = new BackVar();
		var.parse(BackVar.createParser(reply));
		return var;
	}

	@Test
	public void readsTheReplyAfterItsFirstCharacter() {
		BackVar var = parse("\uFEFF<OperRet><Ret>0</Ret><Val>12.5</Val><AcctName>alice</AcctName></OperRet>");
		assertEquals("0", var.Ret);
		assertEquals("12.5", var.Val);
		assertEquals("alice", var.AcctName);
	}

	@Test
	public void blankTextKeepsTheDefault() {
		// Whitespace-only text keeps the field's default, 0 for TimeLong and 游戏专区 for the caption.
		// The Date element fills date1.
		BackVar var = parse("\uFEFF<OperRet><Ret>0</Ret><TimeLong> </TimeLong><homepage_caption1>  </homepage_caption1>"
				+ "<imageurl>http://a/i.png</imageurl> <Date>2027-01-01</Date></OperRet>");
		assertEquals("0", var.TimeLong);
		assertEquals("游戏专区", var.homepage_caption1);
		assertEquals("http://a/i.png", var.imageurl);
		assertEquals("2027-01-01", var.date1);
	}

	@Test
	public void theFirstBalanceWins() {
		// When an element repeats, only the first value is kept, so 12 stays and 30 is ignored.
		assertEquals("12", parse("\uFEFF<OperRet><Balance>12</Balance><Balance>30</Balance></OperRet>").Balance);
	}

	@Test
	public void whitespaceAfterLinkurlKeepsTheLink() {
		assertEquals("http://a/", parse("\uFEFF<OperRet><linkurl>http://a/</linkurl> <Ret>0</Ret></OperRet>").linkurl);
	}
}
