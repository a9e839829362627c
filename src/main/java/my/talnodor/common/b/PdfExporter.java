package my.talnodor.common.b;

import android.graphics.Bitmap;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;

import my.talnodor.common.ByteConverter;

public class PdfExporter {
	public static void exportBitmap(String path, Bitmap bitmap) throws DocumentException, IOException {
		Image image = Image.getInstance(ByteConverter.toPngBytes(bitmap));
		// a document sized to the image, with no margins
		Document document = new Document(image,0,0,0,0);
		// a writer that listens to the document
		// and directs a Pdf-stream to a file
		PdfWriter.getInstance(document, new FileOutputStream(path));
		document.open();
		document.add(image);
		
		if (document != null) document.close();
	}
}
