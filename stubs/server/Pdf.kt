// Stand-in server (see ApiServer.kt): PDF work with Apache PDFBox: page counts, page images, document PDFs, summaries.
package server

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.rendering.PDFRenderer
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object Pdf {
    init {
        System.setProperty("java.awt.headless", "true")
    }

    fun pageCount(pdf: ByteArray): Int = PDDocument.load(pdf).use { it.numberOfPages }

    /** One page of a PDF as a PNG image. */
    fun renderPage(pdf: ByteArray, index: Int, dpi: Float): ByteArray = PDDocument.load(pdf).use { doc ->
        val image = PDFRenderer(doc).renderImageWithDPI(index, dpi)
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** A one-page A4 PDF of text lines (a summary). */
    fun text(lines: List<String>): ByteArray = PDDocument().use { doc ->
        val page = PDPage(PDRectangle.A4)
        doc.addPage(page)
        PDPageContentStream(doc, page).use { out ->
            out.beginText()
            out.setFont(PDType1Font.HELVETICA, 11f)
            out.setLeading(16f)
            out.newLineAtOffset(50f, PDRectangle.A4.height - 60f)
            // The standard font writes WinAnsi only.
            lines.forEach { out.showText(it.filter { c -> c.code in 32..255 }); out.newLine() }
            out.endText()
        }
        ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
    }

    /** A PDF of the pages in order: an image page fills an A4-wide page, a PDF page is taken over as it is. */
    fun build(pages: List<PageFile>): ByteArray {
        val sources = HashMap<ByteArray, PDDocument>()
        try {
            PDDocument().use { out ->
                for (page in pages) {
                    if (page.pdfPage != null) {
                        val source = sources.getOrPut(page.bytes) { PDDocument.load(page.bytes) }
                        out.importPage(source.getPage(page.pdfPage))
                    } else {
                        val image = PDImageXObject.createFromByteArray(out, page.bytes, page.fileName)
                        val width = PDRectangle.A4.width
                        val height = width * image.height / image.width
                        val pdfPage = PDPage(PDRectangle(width, height))
                        out.addPage(pdfPage)
                        PDPageContentStream(out, pdfPage).use { it.drawImage(image, 0f, 0f, width, height) }
                    }
                }
                return ByteArrayOutputStream().also { out.save(it) }.toByteArray()
            }
        } finally {
            sources.values.forEach { it.close() }
        }
    }
}
