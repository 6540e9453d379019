package dalbevio

/** The event record PurchaseManager's builder members make (build()); nothing in the app builds one. */
class EventRecord(
    val transportName: String?, val eventCode: Int?, val encodedPayload: EncodedPayload?, val eventMillis: Long?, val uptimeMillis: Long?,
    val autoMetadata: Map<String, String>?, val extraCode: Int?, val extraId: String?, val primaryBytes: ByteArray?,
    val secondaryBytes: ByteArray?
)

/** The encoded payload of an [EventRecord]. */
class EncodedPayload
