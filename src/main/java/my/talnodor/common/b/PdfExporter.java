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
		// step 1: creation of a document-object sized to the image
		Document document = new Document(image,0,0,0,0);
		// step 2:
		// we create a writer that listens to the document
		// and directs a Pdf-stream to a file
		PdfWriter.getInstance(document, new FileOutputStream(path));
		// step 3: we open the document
		document.open();
		// step 4: we add the image to the document
		document.add(image);
		
		// step 5: close the document
		if (document != null) document.close();
	}
}
