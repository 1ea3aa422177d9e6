package app.render;

import java.util.ArrayList;
import app.core.FilePaths;
import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.StringUtil;
import app.core.RegexPattern;
import app.util.Helpers;
import doc.util.Strings;

public final class HtmlPageExporter extends NodeVisitor4
{
	public static RegexPattern FILENAME_PATTERN;
	public Document2 document;
	public String sourceFile;
	public SaveOptions3 options;
	public ArrayList entries;
	public StringDictionary buffer;
	public CellReference current;
	public String baseName;
	public String fileStem;
	public String fileExtension;
	public AbstractRuleHandler filter;
	public int index;
	public boolean hasSource;
	public int depth5;

	public HtmlPageExporter(Document2 document, String sourceFile, SaveOptions3 options, AbstractRuleHandler filter)
	{
		this.document = document;
		this.sourceFile = sourceFile;
		this.options = options;
		this.filter = filter;
		this.entries = new ArrayList();
		this.buffer = new StringDictionary(false);
		this.baseName = MessageFormatter.trim(this.document.documentInfo.getTitle());
		if (!StringUtil.hasText(this.baseName)) {
			this.baseName = "untitled";
		}
		this.hasSource = StringUtil.hasText(this.sourceFile);
		if (this.hasSource) {
			this.fileStem = FilePaths.baseName(this.sourceFile);
			this.fileExtension = FilePaths.extension(this.sourceFile);
		}
		else if (!StringUtil.hasText(this.fileStem = HtmlPageExporter.FILENAME_PATTERN.replace(this.baseName, ""))) {
			this.fileStem = "untitled";
		}
		if (!StringUtil.hasText(this.fileExtension)) {
			this.fileExtension = ".html";
		}
		this.depth5 = 0;
		this.document.accept(this);
		this.index = -1;
	}

	public final void splitTextAtBreaks(final StyledRun2 styledRun2) {
		if (this.hasDepth()) {
			return;
		}
		if (this.depth5 > 0) {
			return;
		}
		final int zoom = this.options.zoom;
		if ((zoom & 0x3) == 0x0) {
			return;
		}
		final String value = styledRun2.getText();
		// Flag 1 splits after '\f', flag 2 after '\u000e'.
		for (int i = value.length(), j = 0; j < i; ++j) {
			switch (value.charAt(j)) {
			case '\f': {
				if ((zoom & 0x1) == 0x0) {
					continue;
				}
				this.processCharAt(styledRun2, j, i);
				continue;
			}
			case '\u000e': {
				if ((zoom & 0x2) == 0x0) {
					continue;
				}
				this.processCharAt(styledRun2, j, i);
				continue;
			}
			}
		}
	}

	@Override
	public final int visitNamedNode(final NamedNode namedNode) {
		if (!this.hasDepth()) {
			this.buffer.insert(namedNode.name, this.current, false);
		}
		return 0;
	}

	@Override
	public final int visitFlaggedNode(final FlaggedNode flaggedNode) {
		if (flaggedNode.outlined && !this.filter.isKeyRelevant(flaggedNode.level)) {
			return 0;
		}
		this.decreaseDepth();
		return 0;
	}

	@Override
	public final int visitStyledNode(final StyledNode styledNode) {
		if (this.filter.isKeyRelevant(styledNode.level)) {
			return 0;
		}
		this.decreaseDepth();
		return 0;
	}

	@Override
	public final int visitStyledBoxPost(final StyledBox styledBox) {
		if (!this.hasDepth()) {
			if (this.depth5 > 0) {
				return 0;
			}
			final int zoom = this.options.zoom;
			if ((zoom & 0x9) == 0x0) {
				return 0;
			}
			final ParagraphFormat2 lineState = styledBox.getLineState();
			int n = 0;
			if ((zoom & 0x1) != 0x0 && lineState.isKeepWithNext()) {
				n = 1;
			}
			if (n == 0 && (zoom & 0x8) != 0x0) {
				final int styleIndex = lineState.getStyleIndex();
				if (!TextUtil.isSingleDigit(styleIndex) || styleIndex > this.options.compatibility) {
					return 0;
				}
				StringBuilder sb = new StringBuilder();
				for (Node2 node2 = styledBox.getFirstChild(); node2 != null; node2 = node2.getNextSibling()) {
					node2.appendTextTo(sb);
				}
				n = (MessageFormatter.trim(sb.toString()).length() != 0) ? 1 : 0;
			}
			if (n != 0) {
				this.emitSegment(styledBox, 0, styledBox, 0);
			}
		}
		return 0;
	}

	@Override
	public final int visitStyleNodePre(final StyleNode styleNode) {
		if (styleNode.isCurrent()) {
			this.current = new CellReference();
			this.current.start = styleNode;
			this.assignFileName(this.current);
			Strings.addToList(this.entries, this.current);
		}
		else {
			if (this.hasDepth()) {
				return 0;
			}
			final int zoom = this.options.zoom;
			boolean b = (zoom & 0x4) != 0x0;
			if (!b && (zoom & 0x3) != 0x0) {
				final int l = styleNode.getListHelper().getKind();
				b = ((((zoom & 0x1) != 0x0 && (l == 2 || l == 4 || l == 3)) ? 1 : 0) | (((zoom & 0x2) == 0x0 || l != 1) ? 0 : 1)) != 0x0;
			}
			if (b) {
				this.emitSegment(styleNode, 0, styleNode, 0);
			}
		}
		return 0;
	}

	public final void processCharAt(final Node2 node2, final int n, final int length) {
		Node2 node3 = node2;
		int nextOffset = n + 1;
		if (nextOffset >= length) {
			// The break ends the run: continue at the next node in document order.
			nextOffset = 0;
			node3 = node2.getNextSibling();
			for (Node2 parentNode = node2.getParentNode(); node3 == null && parentNode != null; node3 = parentNode.getNextSibling(), parentNode = parentNode.getParentNode()) {}
		}
		this.emitSegment(node2, n, node3, nextOffset);
	}

	@Override
	public final int visitTableCellStart(final TableCellNode tableCellNode) {
		this.enterNesting();
		return 0;
	}

	public final void emitSegment(final Node2 node2, final int n, final Node2 startNode, final int startOffset) {
		this.entries.size();
		boolean b = true;
		this.entries.get(this.entries.size() - 1);
		// No split when only ignorable nodes lie between the current entry's start and this position.
		if (n == 0 && this.current.startOffset == 0) {
			boolean contentFound = false;
			ParentNode parentNode = node2.getParentNode();
			Node2 node3 = node2;
			while (parentNode != null) {
				node3.getParentNode();
				Node2 node4 = parentNode.getFirstChild();
				while (node4 != node3) {
					switch (node4.getNodeType()) {
					case 5:
					case 8:
					case 17:
					case 18:
					case 21:
					case 26: {
						contentFound = true;
						break;
					}
					}
					if (contentFound) {
						break;
					}
					node4 = node4.getNextSibling();
				}
				if (contentFound) {
					break;
				}
				if (parentNode == this.current.start) {
					b = false;
					break;
				}
				ParentNode node5 = parentNode.getParentNode();
				node3 = parentNode;
				parentNode = node5;
			}
		}
		if (b) {
			this.current.end = node2;
			this.current.endOffset = n;
			if (startNode != null) {
				final CellReference current = new CellReference();
				current.start = startNode;
				current.startOffset = startOffset;
				this.assignFileName(current);
				Strings.addToList(this.entries, this.current = current);
			}
		}
	}

	@Override
	public final int visitTableCellEnd(final TableCellNode tableCellNode) {
		this.exitNesting();
		return 0;
	}

	public final void assignFileName(final CellReference cellReference) {
		final String s = (this.entries.size() == 0) ? "" : MessageFormatter.format("-{0:D2}", this.entries.size());
		cellReference.endLabel = this.fileStem + s + this.fileExtension;
		cellReference.startLabel = Helpers.appendTwo(new StringBuilder(), this.baseName, s);
	}

	public final void exitNesting() {
		--this.depth5;
	}

	public final void enterNesting() {
		++this.depth5;
	}

	public final CellReference nextEntry() {
		final int index = this.index + 1;
		if (index >= this.entries.size()) {
			return null;
		}
		return (CellReference) this.entries.get(this.index = index);
	}

	@Override
	public final int visitCommentEnd(final AuthorInfo authorInfo) {
		this.exitNesting();
		return 0;
	}

	@Override
	public final int visitCommentStart(final AuthorInfo authorInfo) {
		this.enterNesting();
		return 0;
	}

	@Override
	public final int visitFormFieldNode(final FormFieldNode formFieldNode) {
		this.increaseDepth();
		return 0;
	}

	@Override
	public final int visitFootnoteEnd(final Footnote footnote) {
		this.exitNesting();
		return 0;
	}

	@Override
	public final int visitFootnoteStart(final Footnote footnote) {
		this.enterNesting();
		return 0;
	}

	@Override
	public final int visitTextSpan(final TextSpan textSpan) {
		this.splitTextAtBreaks(textSpan);
		return 0;
	}

	@Override
	public final int visitShapeEnd(final PictureShape2 pictureShape2) {
		this.exitNesting();
		return 0;
	}

	@Override
	public final int visitShapeStart(final PictureShape2 pictureShape2) {
		this.enterNesting();
		return 0;
	}

	@Override
	public final int visitCharacterSymbol(final CharacterSymbol characterSymbol) {
		this.splitTextAtBreaks(characterSymbol);
		return 0;
	}

	@Override
	public final int visitTableEnd(final Table table) {
		this.exitNesting();
		return 0;
	}

	@Override
	public final int visitTableStart(final Table table) {
		this.enterNesting();
		return 0;
	}

	static {
		HtmlPageExporter.FILENAME_PATTERN = new RegexPattern("[^-_a-zA-Z0-9 ]*", 0);
	}
}
