package iaik.security.ecc.parameter;

import java.math.BigInteger;

/**
 * The figures of the named elliptic curve domain parameters, as published in
 * FIPS 186-2, ANSI X9.62 and SEC 2. This class holds data only; the
 * <code>ECCParameterFactory</code> builds the parameter specs from it.
 * <p>
 * Each curve is a row of hexadecimal strings:
 * name, object identifier, a, b, Gx, Gy, order r of the base point, cofactor k.
 * The field of row i is <code>PRIME_P[i]</code> for the prime curves and
 * <code>BINARY_IRREDUCIBLE[i]</code> for the binary curves.
 */
public class ECCParameters
{

  /** the curves over prime fields */
  static final String[][] PRIME_CURVES = {
    { "P-192", "1.2.840.10045.3.1.1",
      "fffffffffffffffffffffffffffffffefffffffffffffffc",
      "64210519e59c80e70fa7e9ab72243049feb8deecc146b9b1",
      "188da80eb03090f67cbf20eb43a18800f4ff0afd82ff1012",
      "7192b95ffc8da78631011ed6b24cdd573f977a11e794811",
      "ffffffffffffffffffffffff99def836146bc9b1b4d22831",
      "1" },
    { "prime192v2", "1.2.840.10045.3.1.2",
      "fffffffffffffffffffffffffffffffefffffffffffffffc",
      "cc22d6dfb95c6b25e49c0d6364a4e5980c393aa21668d953",
      "eea2bae7e1497842f2de7769cfe9c989c072ad696f48034a",
      "6574d11d69b6ec7a672bb82a083df2f2b0847de970b2de15",
      "fffffffffffffffffffffffe5fb1a724dc80418648d8dd31",
      "1" },
    { "prime192v3", "1.2.840.10045.3.1.3",
      "fffffffffffffffffffffffffffffffefffffffffffffffc",
      "22123dc2395a05caa7423daeccc94760a7d462256bd56916",
      "7d29778100c65a1da1783716588dce2b8b4aee8e228f1896",
      "38a90f22637337334b49dcb66a6dc8f9978aca7648a943b0",
      "ffffffffffffffffffffffff7a62d031c83f4294f640ec13",
      "1" },
    { "P-224", "1.3.132.0.33",
      "fffffffffffffffffffffffffffffffefffffffffffffffffffffffe",
      "b4050a850c04b3abf54132565044b0b7d7bfd8ba270b39432355ffb4",
      "b70e0cbd6bb4bf7f321390b94a03c1d356c21122343280d6115c1d21",
      "bd376388b5f723fb4c22dfe6cd4375a05a07476444d5819985007e34",
      "ffffffffffffffffffffffffffff16a2e0b8f03e13dd29455c5c2a3d",
      "1" },
    { "prime239v1", "1.2.840.10045.3.1.4",
      "7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc",
      "6b016c3bdcf18941d0d654921475ca71a9db2fb27d1d37796185c2942c0a",
      "ffa963cdca8816ccc33b8642bedf905c3d358573d3f27fbbd3b3cb9aaaf",
      "7debe8e4e90a5dae6e4054ca530ba04654b36818ce226b39fccb7b02f1ae",
      "7fffffffffffffffffffffff7fffff9e5e9a9f5d9071fbd1522688909d0b",
      "1" },
    { "prime239v2", "1.2.840.10045.3.1.5",
      "7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc",
      "617fab6832576cbbfed50d99f0249c3fee58b94ba0038c7ae84c8c832f2c",
      "38af09d98727705120c921bb5e9e26296a3cdcf2f35757a0eafd87b830e7",
      "5b0125e4dbea0ec7206da0fc01d9b081329fb555de6ef460237dff8be4ba",
      "7fffffffffffffffffffffff800000cfa7e8594377d414c03821bc582063",
      "1" },
    { "prime239v3", "1.2.840.10045.3.1.6",
      "7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc",
      "255705fa2a306654b1f4cb03d6a750a30c250102d4988717d9ba15ab6d3e",
      "6768ae8e18bb92cfcf005c949aa2c6d94853d0e660bbf854b1c9505fe95a",
      "1607e6898f390c06bc1d552bad226f3b6fcfe48b6e818499af18e3ed6cf3",
      "7fffffffffffffffffffffff7fffff975deb41b3a6057c3c432146526551",
      "1" },
    { "P-256", "1.2.840.10045.3.1.7",
      "ffffffff00000001000000000000000000000000fffffffffffffffffffffffc",
      "5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b",
      "6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296",
      "4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5",
      "ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551",
      "1" },
    { "P-384", "1.3.132.0.34",
      "fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffeffffffff0000000000000000fffffffc",
      "b3312fa7e23ee7e4988e056be3f82d19181d9c6efe8141120314088f5013875ac656398d8a2ed19d2a85c8edd3ec2aef",
      "aa87ca22be8b05378eb1c71ef320ad746e1d3b628ba79b9859f741e082542a385502f25dbf55296c3a545e3872760ab7",
      "3617de4a96262c6f5d9e98bf9292dc29f8f41dbd289a147ce9da3113b5f0b8c00a60b1ce1d7e819d7a431d7c90ea0e5f",
      "ffffffffffffffffffffffffffffffffffffffffffffffffc7634d81f4372ddf581a0db248b0a77aecec196accc52973",
      "1" },
    { "P-521", "1.3.132.0.35",
      "1fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffc",
      "51953eb9618e1c9a1f929a21a0b68540eea2da725b99b315f3b8b489918ef109e156193951ec7e937b1652c0bd3bb1bf073573df883d2c34f1ef451fd46b503f00",
      "c6858e06b70404e9cd9e3ecb662395b4429c648139053fb521f828af606b4d3dbaa14b5e77efe75928fe1dc127a2ffa8de3348b3c1856a429bf97e7e31c2e5bd66",
      "11839296a789a3bc0045c8a5fb42c7d1bd998f54449579b446817afbd17273e662c97ee72995ef42640c550b9013fad0761353c7086a272c24088be94769fd16650",
      "1fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffa51868783bf2f966b7fcc0148f709a5d03bb5c9b8899c47aebb6fb71e91386409",
      "1" }
  };

  /**
   * The moduli p of the prime curves, in the order of <code>PRIME_CURVES</code>:
   * P-192, prime192v2, prime192v3, P-224, prime239v1, prime239v2, prime239v3,
   * P-256, P-384, P-521.
   */
  public static final BigInteger[] PRIME_P = {
    new BigInteger("fffffffffffffffffffffffffffffffeffffffffffffffff", 16),   // P-192
    new BigInteger("fffffffffffffffffffffffffffffffeffffffffffffffff", 16),   // prime192v2
    new BigInteger("fffffffffffffffffffffffffffffffeffffffffffffffff", 16),   // prime192v3
    new BigInteger("ffffffffffffffffffffffffffffffff000000000000000000000001", 16),   // P-224
    new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007fffffffffff", 16),   // prime239v1
    new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007fffffffffff", 16),   // prime239v2
    new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007fffffffffff", 16),   // prime239v3
    new BigInteger("ffffffff00000001000000000000000000000000ffffffffffffffffffffffff", 16),   // P-256
    new BigInteger("fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffeffffffff0000000000000000ffffffff", 16),   // P-384
    new BigInteger("1ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff", 16)   // P-521
  };

  /** the NIST curves over binary fields */
  static final String[][] BINARY_CURVES = {
    { "B-163", "1.3.132.0.15",
      "1",
      "20a601907b8c953ca1481eb10512f78744a3205fd",
      "3f0eba16286a2d57ea0991168d4994637e8343e36",
      "d51fbc6c71a0094fa2cdd545b11c5c0c797324f1",
      "40000000000000000000292fe77e70c12a4234c33",
      "2" },
    { "B-233", "1.3.132.0.27",
      "1",
      "66647ede6c332c7f8c0923bb58213b333b20e9ce4281fe115f7d8f90ad",
      "fac9dfcbac8313bb2139f1bb755fef65bc391f8b36f8f8eb7371fd558b",
      "1006a08a41903350678e58528bebf8a0beff867a7ca36716f7e01f81052",
      "1000000000000000000000000000013e974e72f8a6922031d2603cfe0d7",
      "2" },
    { "B-283", "1.3.132.0.17",
      "1",
      "27b680ac8b8596da5a4af8a19a0303fca97fd7645309fa2a581485af6263e313b79a2f5",
      "5f939258db7dd90e1934f8c70b0dfec2eed25b8557eac9c80e2e198f8cdbecd86b12053",
      "3676854fe24141cb98fe6d4b20d02b4516ff702350eddb0826779c813f0df45be8112f4",
      "3ffffffffffffffffffffffffffffffffffef90399660fc938a90165b042a7cefadb307",
      "2" },
    { "B-409", "1.3.132.0.37",
      "1",
      "21a5c2c8ee9feb5c4b9a753b7b476b7fd6422ef1f3dd674761fa99d6ac27c8a9a197b272822f6cd57a55aa4f50ae317b13545f",
      "15d4860d088ddb3496b0c6064756260441cde4af1771d4db01ffe5b34e59703dc255a868a1180515603aeab60794e54bb7996a7",
      "61b1cfab6be5f32bbfa78324ed106a7636b9c5a7bd198d0158aa4f5488d08f38514f1fdf4b4f40d2181b3681c364ba0273c706",
      "10000000000000000000000000000000000000000000000000001e2aad6a612f33307be5fa47c3c9e052f838164cd37d9a21173",
      "2" },
    { "B-571", "1.3.132.0.39",
      "1",
      "2f40e7e2221f295de297117b7f3d62f5c6a97ffcb8ceff1cd6ba8ce4a9a18ad84ffabbd8efa59332be7ad6756a66e294afd185a78ff12aa520e4de739baca0c7ffeff7f2955727a",
      "303001d34b856296c16c0d40d3cd7750a93d1d2955fa80aa5f40fc8db7b2abdbde53950f4c0d293cdd711a35b67fb1499ae60038614f1394abfa3b4c850d927e1e7769c8eec2d19",
      "37bf27342da639b6dccfffeb73d69d78c6c27a6009cbbca1980f8533921e8a684423e43bab08a576291af8f461bb2a8b3531d2f0485c19b16e2f1516e23dd3c1a4827af1b8ac15b",
      "3ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffe661ce18ff55987308059b186823851ec7dd9ca1161de93d5174d66e8382e9bb2fe84e47",
      "2" },
    { "K-163", "1.3.132.0.1",
      "1",
      "1",
      "2fe13c0537bbc11acaa07d793de4e6d5e5c94eee8",
      "289070fb05d38ff58321f2e800536d538ccdaa3d9",
      "4000000000000000000020108a2e0cc0d99f8a5ef",
      "2" },
    { "K-233", "1.3.132.0.26",
      "0",
      "1",
      "17232ba853a7e731af129f22ff4149563a419c26bf50a4c9d6eefad6126",
      "1db537dece819b7f70f555a67c427a8cd9bf18aeb9b56e0c11056fae6a3",
      "8000000000000000000000000000069d5bb915bcd46efb1ad5f173abdf",
      "4" },
    { "K-283", "1.3.132.0.16",
      "0",
      "1",
      "503213f78ca44883f1a3b8162f188e553cd265f23c1567a16876913b0c2ac2458492836",
      "1ccda380f1c9e318d90f95d07e5426fe87e45c0e8184698e45962364e34116177dd2259",
      "1ffffffffffffffffffffffffffffffffffe9ae2ed07577265dff7f94451e061e163c61",
      "4" },
    { "K-409", "1.3.132.0.36",
      "0",
      "1",
      "60f05f658f49c1ad3ab1890f7184210efd0987e307c84c27accfb8f9f67cc2c460189eb5aaaa62ee222eb1b35540cfe9023746",
      "1e369050b7c4e42acba1dacbf04299c3460782f918ea427e6325165e9ea10e3da5f6c42e9c55215aa9ca27a5863ec48d8e0286b",
      "7ffffffffffffffffffffffffffffffffffffffffffffffffffe5f83b2d4ea20400ec4557d5ed3e3e7ca5b4b5c83b8e01e5fcf",
      "4" },
    { "K-571", "1.3.132.0.38",
      "0",
      "1",
      "26eb7a859923fbc82189631f8103fe4ac9ca2970012d5d46024804801841ca44370958493b205e647da304db4ceb08cbbd1ba39494776fb988b47174dca88c7e2945283a01c8972",
      "349dc807f4fbf374f4aeade3bca95314dd58cec9f307a54ffc61efc006d8a2c9d4979c0ac44aea74fbebbb9f772aedcb620b01a7ba7af1b320430c8591984f601cd4c143ef1c7a3",
      "20000000000000000000000000000000000000000000000000000000000000000000000131850e1f19a63e4b391a8db917f4138b630d84be5d639381e91deb45cfe778f637c1001",
      "4" }
  };

  /**
   * The reduction polynomials of the binary curves, in the order of <code>BINARY_CURVES</code>,
   * as the exponents of their nonzero terms, m first.
   */
  static final int[][] BINARY_IRREDUCIBLE = {
    { 163, 7, 6, 3, 0 },   // B-163
    { 233, 74, 0 },   // B-233
    { 283, 12, 7, 5, 0 },   // B-283
    { 409, 87, 0 },   // B-409
    { 571, 10, 5, 2, 0 },   // B-571
    { 163, 7, 6, 3, 0 },   // K-163
    { 233, 74, 0 },   // K-233
    { 283, 12, 7, 5, 0 },   // K-283
    { 409, 87, 0 },   // K-409
    { 571, 10, 5, 2, 0 }   // K-571
  };
}
