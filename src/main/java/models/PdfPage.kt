/*
 * Page backed by a PDF file path; clone builds a new one sharing path and name.
 */
package models

class PdfPage(
    var pdfFilePath: String,
    val originalFileName: String?
) : Page() {
    override fun clone(): Page = PdfPage(pdfFilePath, originalFileName)
}
