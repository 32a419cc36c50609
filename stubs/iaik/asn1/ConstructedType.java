package iaik.asn1;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside ASN.1 library: an ASN.1 value made of components.
 */
public abstract class ConstructedType extends ASN1Object {

  private final List<ASN1Object> components_ = new ArrayList<ASN1Object>();

  protected ConstructedType(ASN asnType) {
    super(asnType);
  }

  public void addComponent(ASN1Object component) {
    components_.add(component);
  }

  public ASN1Object getComponentAt(int index) {
    return components_.get(index);
  }

  public int countComponents() {
    return components_.size();
  }

  /**
   * Returns the components as an array.
   */
  public Object getValue() {
    return components_.toArray(new ASN1Object[0]);
  }
}
