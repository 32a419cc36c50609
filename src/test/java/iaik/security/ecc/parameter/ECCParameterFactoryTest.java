package iaik.security.ecc.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import iaik.security.ecc.spec.ECCParameterSpec;

import java.util.Enumeration;

import org.junit.Test;

import demo.ParameterTest;

public class ECCParameterFactoryTest {

  /** demo.ParameterTest: every named base point is on its curve and has the named order. */
  @Test
  public void everyNamedCurveIsConsistent() {
    assertTrue(new ParameterTest().runDemo());
  }

  /** Every name is found again, in lower case, by its OID; unknown names and OIDs give null. */
  @Test
  public void lookupByNameAndOID() {
    ECCParameterFactory fab = ECCParameterFactory.getInstance();
    int count = 0;
    for (Enumeration e = fab.getNames(); e.hasMoreElements(); count++) {
      String name = (String)e.nextElement();
      ECCParameterSpec byName = fab.getParameterByName(name.toLowerCase());
      ECCParameterSpec byOID = fab.getParameterByOID(byName.getOID());
      assertEquals(name, byName.getR(), byOID.getR());
      assertEquals(name, byName.getGx(), byOID.getGx());
    }
    assertEquals(20, count);
    assertNull(fab.getParameterByName("P-193"));
    assertNull(fab.getParameterByOID("1.3.132.0.99"));
  }
}
