package iaik.security.ecc.util;

/**
 * Singleton holding the {@link PointCoDec} used to convert octet strings to
 * the internal representation of points and vice versa, together with the
 * default compression method.
 * <PRE>
 * {@link PointFormatter}.getInstance().getPointCodec().encodePoint(c, {@link PointCoDec}.UNCOMPRESSED);
 * </PRE>
 */
public class PointFormatter {

  /**
   * Returns the singleton, creating it with a {@link PointCoDecImpl} on first use.
   * @return PointFormatter
   */
  public static PointFormatter getInstance() {
    // The singleton is created on first use. It locks on the Class object of PointFormatter.
    if (instance_ == null) {
      synchronized (PointFormatter.class) {
        // The null test is repeated inside the lock so that threads that were waiting do not build
        // a second instance.
        if (instance_ == null) {
          PointFormatter pf = new PointFormatter();
          // switch on point compression if possible
          pf.setPointCoDec(new PointCoDecImpl());
          // instance_ is assigned last, after the codec has been set.
          instance_ = pf;
        }
      }
    }
    return instance_;
  }

  /**
   * Protected constructor.
   */
  protected PointFormatter() {
  }

  /**
   * Returns the compression method which is used if no method given.
   * @return int the compression method which is used if no method given
   */
  public int getDefaultCompressionMethods() {
    return compressionMethods_;
  }
  /**
   * Returns the codec in use.
   * @return PointCoDec
   */
  public PointCoDec getPointCodec() {
    return codec_;
  }

  /**
   * Sets the default compression method.
   * See {@link PointCoDec#encodePoint} 
   * @param compressionMethod the compression method
   */
  public void setDefaultCompressionMethod(int compressionMethod) {
    // The value is only stored here. encodePoint still takes its method as an explicit argument.
    compressionMethods_ = compressionMethod;
    return;
  }

  /**
   * Sets the PointCodec for doing the Compression/DeCompression stuff.
   * @param pointCodec PointCoDec
   */
  public void setPointCoDec(PointCoDec pointCodec) {
    // A null codec is rejected, so a later getPointCodec() cannot return null because of this
    // setter.
    if (pointCodec == null) {
      throw new NullPointerException("PointCoDec must not be null");
    }
    codec_ = pointCodec;
  }
  
  /**
  * The singleton instance
  */
  protected static volatile PointFormatter instance_ = null;

  /**
   * Do the decompression/compression
   */
  protected PointCoDec codec_ = null;

  /**
   * default compression method, see {@link PointCoDec#encodePoint}
   */
  protected int compressionMethods_ = PointCoDec.UNCOMPRESSED;
}
