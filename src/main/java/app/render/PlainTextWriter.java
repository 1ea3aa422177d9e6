package app.render;

import app.core.FontUtils;
import app.core.RegexGroupCollection;
import app.core.MessageFormatter;
import app.core.PsWriter;
import app.core.RegexPattern;
import app.core.RegexMatch;
import app.core.ReverseStack;
import app.core.StringUtil;
import app.util.Helpers;

public final class PlainTextWriter extends NodeVisitor4 implements SpanBuilder {

	public static char[] bulletChars;

	static {
		PlainTextWriter.bulletChars = new char[]{'*', '>', '+', '-', 'o', '>', '+', '-', 'o'};
	}

	public ReverseStack blockStack;
	public static RegexPattern bulletPattern;

	static {
		PlainTextWriter.bulletPattern = new RegexPattern("(" + ControlChars.verticalTabChar + ")|(" + ControlChars.formFeedChar + ")|([^" + MessageFormatter.format("{0}{1}", ControlChars.verticalTabChar, ControlChars.formFeedChar) + "]*)", 0);
	}

	public Document3 context;
	public ContextOwner styleOptions;
	public StringBuilder buffer;
	public ReverseStack pendingStack;

	public PlainTextWriter() {
		this.blockStack = new ReverseStack();
	}

	public final void emitNonBlank(String text) {
		if (!StringUtil.isNotEmpty(text)) {
			return;
		}
		ContextOwner contextOwner = this.styleOptions;
		if (contextOwner == null) {
			throw null;
		}
		this.appendEscaped(text);
	}

	// Splits the text on the break characters and writes each piece
	public final void emitTokens(String text) {
		if (MessageFormatter.isNullOrEmpty(text)) {
			return;
		}
		for (RegexMatch match : PlainTextWriter.bulletPattern.matches(text)) {
			String token;
			RegexGroupCollection groups = match.groups();
			if (groups != null) {
				groups.getCount();
			}
			int matchedGroup = 0;
			for (int index = 1; index < groups.getCount(); ++index) {
				if (!groups.get(index).success) {
					continue;
				}
				matchedGroup = index;
			}
			if (matchedGroup <= 0) {
				matchedGroup = groups.getCount() - 1;
			}
			if (matchedGroup == groups.getCount() - 1) {
				token = groups.get(groups.getCount() - 1).value;
			} else {
				String breakText = groups.get(matchedGroup).value;
				if (!StringUtil.isNotEmpty(breakText)) continue;
				switch (breakText.charAt(0)) {
					default: {
						SystemUtil.warn(this.context.dataSource, 16777216, 12, "Unexpected break, ignored.");
						continue;
					}
					case '\f': {
						ContextOwner contextOwner = this.styleOptions;
						if (contextOwner == null) {
							throw null;
						}
						continue;
					}
					case '\u000b':
				}
				token = ControlChars.lineBreakChar;
			}
			this.emitNonBlank(token);
		}
	}

	@Override
	public final int visitCellEnd(CellRef node) {
		ContextOwner contextOwner = this.styleOptions;
		if (contextOwner == null) {
			throw null;
		}
		return 0;
	}

	@Override
	public final int visitCellStart(CellRef node) {
		ContextOwner contextOwner = this.styleOptions;
		if (contextOwner == null) {
			throw null;
		}
		if (node.propertyStore.isMerged()) {
			return 1;
		}
		return 0;
	}

	@Override
	public final int visitFlaggedNode(FlaggedNode node) {
		if (!node.outlined && this.hasDepth()) {
			this.decreaseDepth();
		}
		return 0;
	}

	@Override
	public final int visitFormFieldNode(FormFieldNode node) {
		if (node.level == 51) {
			this.emitTokens(((ParagraphStyle2)node.toDateTime()).getArguments().getArgument(1));
		}
		this.increaseDepth();
		return 0;
	}

	@Override
	public final ContentTypeHolder create(WriteContext request) {
		this.init(request.document, (ContextOwner)request.format);
		// getNextSibling walks forward from the first child, as in BinaryDocWriter.
		for (Node2 child = this.context.getFirstChild(); child != null; child = child.getNextSibling()) {
			StyleNode style = (StyleNode)child;
			if (this.styleOptions.visible3) {
				ParentNode container = style.getTableHelper().findById(1);
				if (container != null) {
					container.accept(this);
				}
			}
			if (style.getTable() != null) {
				style.getTable().accept(this);
			}
			if (!this.styleOptions.visible3) continue;
			ParentNode container = style.getTableHelper().findById(3);
			if (container == null) continue;
			container.accept(this);
		}
		PsWriter writer = new PsWriter(request.stream, this.styleOptions.fontInfo, 1024);
		writer.write(this.buffer.toString());
		writer.flush(true, true);
		return new ContentTypeHolder("text/plain");
	}

	@Override
	public final int visitStyledBoxPost(StyledBox node) {
		if (!this.hasDepth()) {
			ListLabel label = (ListLabel)this.pendingStack.peek();
			if (label != null) {
				ContextOwner contextOwner = this.styleOptions;
				if (contextOwner == null) {
					throw null;
				}
				this.emitTokens(label.getPrefixText());
			}
			this.emitTokens(this.styleOptions.fontName);
		}
		this.pendingStack.pop();
		return 0;
	}

	@Override
	public final int visitRowEnd(RowNode node) {
		ContextOwner contextOwner = this.styleOptions;
		if (contextOwner == null) {
			throw null;
		}
		return 0;
	}

	@Override
	public final int visitRowStart(RowNode node) {
		ContextOwner contextOwner = this.styleOptions;
		if (contextOwner == null) {
			throw null;
		}
		return 0;
	}

	@Override
	public final int visitTextSpan(TextSpan node) {
		if (!this.hasDepth()) {
			ListLabel label = (ListLabel)this.pendingStack.peek();
			String text;
			if (!node.getLayoutCache().isAllCaps()) {
				StyledBox paragraph = (StyledBox)node.getAncestor(8);
				if (!(paragraph != null && paragraph.createLayoutIterator().isAllCaps())) {
					text = node.text;
				} else {
					text = node.text.toUpperCase();
				}
			} else {
				text = node.text.toUpperCase();
			}
			if (label != null) {
				// Leading break characters are written before the pending label
				int index;
				for (index = 0; index < text.length(); ++index) {
					char c = text.charAt(index);
					if (c != '\f' && c != '\u000e') {
						break;
					}
				}
				if (index > 0) {
					this.emitTokens(text.substring(0, index + 0));
				}
				if (index < text.length()) {
					ContextOwner contextOwner = this.styleOptions;
					if (contextOwner == null) {
						throw null;
					}
					this.emitTokens(label.getPrefixText());
					this.emitTokens(" ");
					this.emitTokens(text.substring(index));
					this.pendingStack.pop();
					this.pendingStack.push(null);
					return 0;
				}
				return 0;
			}
			this.emitTokens(node.getLayoutCache().isRightToLeft() ? Helpers.concatStrings("\u200f", text) : text);
		}
		return 0;
	}

	@Override
	public final int visitTableEnd(Table node) {
		ContextOwner contextOwner = this.styleOptions;
		if (contextOwner == null) {
			throw null;
		}
		this.blockStack.pop();
		return 0;
	}

	public final void appendEscaped(String text) {
		for (int i = 0; i < text.length(); ++i) {
			this.buffer.append(FontUtils.fromSymbolArea(text.charAt(i)));
		}
	}

	public final void init(Document3 document, ContextOwner contextHolder) {
		this.context = document;
		this.styleOptions = contextHolder;
		this.buffer = new StringBuilder();
		this.pendingStack = new ReverseStack();
		this.pendingStack.push(null);
	}

	public final LayoutNode8 currentBlock() {
		if (this.blockStack.size() > 0) {
			return (LayoutNode8)this.blockStack.peek();
		}
		return null;
	}

	@Override
	public final int visitStyledNode(StyledNode node) {
		if (this.hasDepth()) {
			this.decreaseDepth();
		}
		return 0;
	}

	@Override
	public final int visitStyledBoxPre(StyledBox node) {
		this.pendingStack.push(node.isListItem() ? node.getBorderState() : null);
		return 0;
	}

	@Override
	public final int visitTableStart(Table node) {
		this.blockStack.push(new LayoutNode8(node, this.currentBlock(), this.styleOptions));
		return 0;
	}
}
