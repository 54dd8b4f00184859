package com.weldatro.myhomeplay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.FileInputStream;
import java.security.cert.*;
@RunWith(RobolectricTestRunner.class)
public class T12ScratchTest {
    @Test public void t() throws Exception {
        System.out.println("NOW " + new java.util.Date() + " " + System.currentTimeMillis());
        for (String n : new String[]{"portal.pem","ca.pem"}) {
            X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream("stubs/certs/" + n));
            System.out.println(n + " " + c.getClass() + " " + c.getNotBefore() + " issuer " + c.getIssuerX500Principal().getName());
            try { c.checkValidity(); System.out.println("valid"); } catch (Exception e) { System.out.println("INVALID " + e); }
        }
    }
}
