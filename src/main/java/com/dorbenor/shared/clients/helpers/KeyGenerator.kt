/*
 * Supplies byte keys backed by the Android keystore and creates an RSA key pair under an alias
 * when none exists. getKey checks for the alias and generates the pair if it is missing. It then
 * returns the first 64 bytes of the stored certificate's encoding. getAlgorithmParameters builds
 * the generation spec and picks the older KeyPairGeneratorSpec below API level M. Any exception
 * along getKey's path is logged and turned into a null result.
 */
package com.dorbenor.shared.clients.helpers

import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.lifecycle.AppInitializer
import java.io.IOException
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import javax.security.auth.x500.X500Principal

object KeyGenerator {

    /**
     * The alias is derived from the package name, so a package "a.b" gives "a.b.realm_alias".
     */
    val REALM_KEY_ALIAS: String by lazy { AppInitializer.appContext.packageName + ".realm_alias" }

    /**
     * gets a key to access realm, create one if not already existing
     * @return 64 byte long array of a key or null in case of any error
     */
    fun getDbKey(): ByteArray? {
        return getKey(REALM_KEY_ALIAS)
    }

    /**
     * gets a key for the given alias, create one if not already existing
     * @param keyAlias alias identifying certificate
     * @return 64 byte long array of a key or null in case of any error
     */
    fun getKey(keyAlias: String): ByteArray? {
        // Order matters: an existing alias is read directly. Otherwise the certificate is read
        // only if generateKey reported success. A CertificateNotFoundException from getStoreKey is
        // caught here like any other exception.
        return try {
            when {
                isKeyPresent(keyAlias) -> getStoreKey(keyAlias)
                generateKey(keyAlias) -> getStoreKey(keyAlias)
                else -> null
            }
        } catch (e: Exception) {
            log(e)
            null
        }
    }

    @Throws(KeyStoreException::class, CertificateException::class, NoSuchAlgorithmException::class, IOException::class)
    fun isKeyPresent(keyAlias: String): Boolean {
        // Each call opens its own keystore instance, and load(null) must run before containsAlias
        // can be queried.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        return keyStore.containsAlias(keyAlias)
    }

    /**
     * Returns the first 64 bytes of the encoded certificate stored under the given alias.
     */
    @Throws(CertificateNotFoundException::class)
    fun getStoreKey(keyAlias: String): ByteArray {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        // The result is the same for an alias as long as its certificate stays unchanged.
        // copyOfRange throws if the encoding is shorter than 64 bytes. A missing certificate
        // throws CertificateNotFoundException.
        return keyStore.getCertificate(keyAlias)?.encoded?.copyOfRange(0, 64)
            ?:throw CertificateNotFoundException("Keystore returned null certificate")
    }

    /**
     * The generated pair itself is discarded because the keystore provider stores it under the
     * alias. Only the success flag is returned, and false means the exception was logged.
     */
    fun generateKey(keyAlias: String): Boolean {
        return try {
            // The params label lets this@params refer to the spec inside the inner block, where
            // this is the KeyPairGenerator.
            with(getAlgorithmParameters(keyAlias)) params@{
                with(KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")) {
                    initialize(this@params)
                    generateKeyPair()
                }
            }
            true
        } catch (e: Exception) {
            log(e)
            false
        }
    }

    fun getAlgorithmParameters(keyAlias: String): AlgorithmParameterSpec {
        val startDate: Calendar = Calendar.getInstance()
        // The certificate is valid from now until 50 years from now.
        val endDate: Calendar = Calendar.getInstance().apply {
            add(Calendar.YEAR, 50)
        }

        // For alias "a.realm_alias" the subject becomes "CN=a.realm_alias,O=Example Corp".
        val certSubject = String.format("CN=%s,O=Example Corp", keyAlias)

        val spec: AlgorithmParameterSpec =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // This legacy builder needs the app context and sets no key purposes.
                KeyPairGeneratorSpec.Builder(AppInitializer.appContext)
                    .setAlias(keyAlias)
                    .setStartDate(startDate.time)
                    .setEndDate(endDate.time)
                    .setSubject(X500Principal(certSubject))
                    .setSerialNumber(BigInteger.valueOf(1489))
                    .build()
            } else {
                // This branch restricts the key to encrypt and decrypt and sets GCM block mode and
                // PKCS1 padding; both branches use the same serial number.
                KeyGenParameterSpec.Builder(
                    keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setCertificateNotBefore(startDate.time)
                    .setCertificateNotAfter(endDate.time)
                    .setCertificateSerialNumber(BigInteger.valueOf(1489))
                    .setCertificateSubject(X500Principal(certSubject))
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build()
            }

        return spec
    }


    /**
     * This is unchecked because it extends IllegalStateException, so callers are not forced to
     * catch it.
     */
    class CertificateNotFoundException(errorMsg: String): IllegalStateException (errorMsg)
}
