package dalbevio

/** The event record PurchaseManager's builder members make (build()); nothing in the app builds one. */
class i(
    val transportName: String?, val eventCode: Int?, val encodedPayload: n_2?, val eventMillis: Long?, val uptimeMillis: Long?,
    val autoMetadata: Map<String, String>?, val extraCode: Int?, val extraId: String?, val primaryBytes: ByteArray?,
    val secondaryBytes: ByteArray?
)

/** The encoded payload of an [i] record. */
class n_2
