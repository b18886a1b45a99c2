package uit.quocnguyen.ledbannerpreview.common

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The config file's format: AES/CBC over the JSON text, a random IV before the cipher text, the
 * whole in Base64.
 */
object EncryptDecryptUtils {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16
    private val key = SecretKeySpec(
        MessageDigest.getInstance("SHA-256").digest("ledbannerpreview.config".toByteArray()).copyOf(16),
        "AES"
    )

    fun encrypt(text: String): String? = try {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        Base64.encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    /**
     * Null for text that is not a config written by encrypt.
     */
    fun decrypt(text: String): String? = try {
        val bytes = Base64.decode(text.trim(), Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, IV_SIZE))
        String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }
}
