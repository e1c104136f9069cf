/*
 * Registers a JCA provider under the name "AndroidKeyStore" whose key store, AES key generator and
 * RSA key pair generator share one static map from alias to entry. The generators take everything
 * from the app's KeyGenParameterSpec, read by reflection: size, alias and, for RSA, the
 * certificate's subject, serial and validity. They make the key with the JVM's own algorithms,
 * record it under the alias and return it, and the Store only reads and edits that map. Calling
 * install before the app generates keys registers the provider afresh and empties the map.
 */
package com.dorbenor.android

import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the phone's "AndroidKeyStore", which Robolectric lacks: AES keys and RSA key pairs that the
 * app generates under an alias (KeyGenParameterSpec) are made with the JVM's own algorithms and kept for
 * the run, and KeyStore.getInstance("AndroidKeyStore") hands them back (an RSA pair with a self-signed
 * certificate). The keys stay in memory, as in the phone's secure hardware.
 */
class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Robolectric's stand-in for the phone's key store") {
    /**
     * JCA creates a new instance of the named class on each getInstance, so every Store and
     * generator is a separate object, and they meet only in the companion's map.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
        put("KeyPairGenerator.RSA", RsaGenerator::class.java.name)
    }

    /**
     * AES entries have a null chain; RSA entries hold the private key with a one-certificate
     * chain.
     */
    private class Entry(val key: Key, val chain: Array<Certificate>?)

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?) = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String) = entries[alias]?.chain
        override fun engineGetCertificate(alias: String) = entries[alias]?.chain?.firstOrNull()
        /**
         * No date is stored: a present alias reports the current time, and an absent one gives
         * null.
         */
        override fun engineGetCreationDate(alias: String) = entries[alias]?.let { Date() }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            entries[alias] = Entry(key, chain)
        }
        /**
         * Only Key objects can be stored, so no entry is ever a certificate entry, which is why
         * engineIsCertificateEntry answers false.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        /**
         * toList copies the aliases, so the enumeration is not affected by later changes to the
         * map.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in entries
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = alias in entries
        override fun engineIsCertificateEntry(alias: String) = false
        /**
         * Matches by equality against the first certificate of each chain; AES entries have no
         * chain and never match.
         */
        override fun engineGetCertificateAlias(cert: Certificate) = entries.entries.firstOrNull { it.value.chain?.firstOrNull() == cert }?.key
        /**
         * Saving and loading do nothing, so KeyStore.load(null) succeeds and the keys exist only
         * in memory.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private lateinit var spec: AlgorithmParameterSpec
        private val random = SecureRandom()
        /**
         * Generators accept only a parameter spec; generating before engineInit fails because the
         * lateinit spec is unset.
         */
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("A KeyGenParameterSpec is required")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("A KeyGenParameterSpec is required")
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params
        }
        override fun engineGenerateKey(): SecretKey {
            // A key size of zero or less falls back to 256 bits, e.g. -1 gives 32 random bytes,
            // and 128 gives 16.
            val size = (spec.get("getKeySize") as Int).takeIf { it > 0 } ?: 256
            return SecretKeySpec(ByteArray(size / 8).also { random.nextBytes(it) }, "AES").also {
                // Generating again under the same alias replaces the earlier entry.
                entries[spec.get("getKeystoreAlias") as String] = Entry(it, null)
            }
        }
    }

    class RsaGenerator : KeyPairGeneratorSpi() {
        private lateinit var spec: AlgorithmParameterSpec
        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("A KeyGenParameterSpec is required")
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params
        }
        override fun generateKeyPair(): KeyPair {
            // A key size of zero or less falls back to 2048 bits.
            val size = (spec.get("getKeySize") as Int).takeIf { it > 0 } ?: 2048
            val pair = java.security.KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(size) }.generateKeyPair()
            // The same name is issuer and subject, and the certificate is signed with the pair's
            // own private key, so it is self-signed.
            val subject = X500Name((spec.get("getCertificateSubject") as javax.security.auth.x500.X500Principal).name)
            val holder = JcaX509v3CertificateBuilder(subject, spec.get("getCertificateSerialNumber") as BigInteger,
                spec.get("getCertificateNotBefore") as Date, spec.get("getCertificateNotAfter") as Date, subject, pair.public)
                .build(JcaContentSignerBuilder("SHA256withRSA").build(pair.private))
            // Only the private key is stored; the public key is reached through the stored
            // certificate.
            entries[spec.get("getKeystoreAlias") as String] = Entry(pair.private, arrayOf(JcaX509CertificateConverter().getCertificate(holder)))
            return pair
        }
    }

    companion object {
        private val entries = HashMap<String, Entry>()

        /** The spec is the app's KeyGenParameterSpec, read by its getters (its class is the test sandbox's). */
        private fun AlgorithmParameterSpec.get(getter: String): Any? = javaClass.getMethod(getter).invoke(this)

        /** Puts the key store in place for a new run of the app (a phone's keys outlive no phone). */
        @JvmStatic
        fun install() {
            // Security.addProvider ignores a provider whose name is already installed, so the
            // earlier one is removed first; clearing drops keys of an earlier run.
            Security.removeProvider("AndroidKeyStore")
            entries.clear()
            Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
