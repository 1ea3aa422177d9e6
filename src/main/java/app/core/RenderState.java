package app.core;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Everything one PDF export writes into: the writer over the output stream, the catalog with its
 * page tree, the document information, the shared resources and the page being built. Each
 * export of a document gets its own.
 */
public final class RenderState {
	public final Context2 context;
	public final ObjectWriter writer;
	public final DocumentCatalog catalog;
	public final InfoDictionary infoWriter;
	public final PdfResources resources;
	public final PendingWrites pendingWrites = new PendingWrites();
	public PdfOptions options = new PdfOptions();
	/**
	 * The step run on the finished file (signing), or null.
	 */
	public Finisher finisher;
	/**
	 * Whether finishing closes the output stream; the caller keeps it open by default.
	 */
	public boolean closeStream;
	public boolean finished;
	public TreeNode4 content;
	public DocumentInfo documentInfo = new DocumentInfo();
	/**
	 * How headings and bookmarks become outline entries; read when the catalog is made.
	 */
	public OutlineDocument outline = new OutlineDocument();
	/**
	 * Named destinations by name; internal links look their targets up here when written.
	 */
	public StringDictionary destinations = new StringDictionary(true);
	/**
	 * The link annotations of all pages, resolved and written when the file is finished.
	 */
	public final ArrayList annotations = new ArrayList();
	/**
	 * The page being written, null between pages.
	 */
	public PageBuilder2 page;
	public byte[] documentId;

	public RenderState(OutputSink output, TextState textState) {
		this.context = new Context2(textState);
		this.outline = textState.matrix;
		this.context.document = this;
		this.resources = this.context.resources;
		this.writer = new ObjectWriter(output);
		// The file opens with its header line, before the first object.
		this.writer.writeRaw("%PDF-1.5");
		this.writer.writeRaw("\r\n");
		this.catalog = new DocumentCatalog(this.context);
		this.infoWriter = new InfoDictionary(this.context);
	}

	/**
	 * The interactive form of the document, made and put into the catalog on first use.
	 */
	public final AcroForm getAcroForm() {
		if (this.catalog.acroForm == null) {
			this.catalog.acroForm = new AcroForm(this.context);
		}
		return this.catalog.acroForm;
	}

	/**
	 * The 16 random bytes that identify this file in its trailer; the same on every call.
	 */
	public final byte[] getDocumentId() {
		if (this.documentId == null) {
			this.documentId = new byte[16];
			new SecureRandom().nextBytes(this.documentId);
		}
		return this.documentId;
	}
}
