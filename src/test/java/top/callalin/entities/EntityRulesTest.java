/*
 * Checks the values Bounty and Banner derive from their JSON fields: the row type, whether it is a
 * self product, the unset-money marker, the money and rate texts, the banner kind and the login
 * flag. Objects are built with Gson from short JSON strings holding only the fields under test.
 * The money test pins the default locale to US, and the @After restores the locale captured when
 * the test instance was made.
 */
package top.callalin.entities;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.*;

/** The rules the home list and detail read from Bounty and Banner (row type, amounts, rate, banner kind). */
public class EntityRulesTest {
    /**
     * JUnit makes a new instance for each test, so this captures the locale in effect before that
     * test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    static Bounty bounty(String json) {
        // Gson's fromJson reads leniently, so the single-quoted strings and unquoted names used in
        // these tests parse.
        return new Gson().fromJson(json, Bounty.class);
    }

    static Banner banner(String json) {
        return new Gson().fromJson(json, Banner.class);
    }

    @Test
    public void bountyTypeMoneyAndRate() {
        Locale.setDefault(Locale.US);
        assertEquals(Bounty.TYPE_NO_LOAN, bounty("{adsType:'0'}").getItemType());
        assertEquals(Bounty.TYPE_LOAN, bounty("{adsType:'1'}").getItemType());
        assertEquals(Bounty.TYPE_LOAN, bounty("{adsType:'2'}").getItemType());
        // With no adsType at all, the row counts as a loan row.
        assertEquals(Bounty.TYPE_LOAN, bounty("{}").getItemType());
        assertTrue(bounty("{adsType:'2'}").isSelfProduct());
        assertFalse(bounty("{adsType:'1'}").isSelfProduct());

        assertTrue(bounty("{bountyMoney:'0.00'}").isMoneyNotSet());
        // Only the exact text '0.00' marks the money as unset; '0' does not.
        assertFalse(bounty("{bountyMoney:'0'}").isMoneyNotSet());
        assertFalse(bounty("{bountyMoney:'50.00'}").isMoneyNotSet());

        assertEquals("1,000~5,000", bounty("{loanMinMoney:'1000',loanMaxMoney:'5000'}").getMoney());
        // The amounts are rounded to whole numbers and then grouped: 2.6 becomes 3 and 12345.4
        // becomes 12,345.
        assertEquals("3~12,345", bounty("{loanMinMoney:'2.6',loanMaxMoney:'12345.4'}").getMoney());
        assertEquals(">=0.05%", bounty("{loanMinRate:'0.05'}").getRate());
        try {
            // With no loanMinMoney, getMoney throws NumberFormatException rather than returning
            // text.
            bounty("{loanMaxMoney:'5000'}").getMoney();
            fail("an empty loan amount has no money text");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void bannerTypeAndLogin() {
        assertEquals(Banner.Type.H5_LINK, banner("{adsType:'0'}").getBannerType());
        assertEquals(Banner.Type.BOUNTY, banner("{adsType:'1'}").getBannerType());
        assertEquals(Banner.Type.SELF_APP, banner("{adsType:'2'}").getBannerType());
        assertEquals(Banner.Type.UNKNOWN, banner("{adsType:'9'}").getBannerType());
        // Any kind other than 0, 1 or 2, or a missing one, maps to UNKNOWN.
        assertEquals(Banner.Type.UNKNOWN, banner("{}").getBannerType());
        assertTrue(banner("{needLogin:'1'}").needLogin());
        assertFalse(banner("{needLogin:'0'}").needLogin());
        // needLogin is true only for '1'; '0' and a missing value both give false.
        assertFalse(banner("{}").needLogin());
    }
}
