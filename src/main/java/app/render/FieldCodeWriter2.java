package app.render;

import app.core.CodePageEncoding;
import app.core.FontUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class FieldCodeWriter2 {
    public Document3 section;
    public StyleNode2 currentList;
    public boolean needsNewList;
    public StyleRecord3 numbering;

    public FieldCodeWriter2(Document3 section) {
        super();
        this.section = section;
    }

    public static String buildLabel(StreamHeader header, int kind) {
        BorderInfo info = header.tableInfo;
        if (kind == 11) {
            char symbol = FontUtils.toSymbolArea((char) (header.payload[0] & 255));
            String pattern = (info.version & 255) == 255 ? "{0}" : "{0}\u0000";
            return MessageFormatter.format(pattern, new Object[]{Character.valueOf(symbol)});
        } else {
            int level = toLevelIndex(kind);
            String prefix = CodePageEncoding.getAsciiEncoding().getString(header.payload, 0, info.type & 255);
            String suffix = CodePageEncoding.getAsciiEncoding().getString(header.payload, info.type & 255, info.flags & 255);
            return MessageFormatter.format("{0}{1}{2}", new Object[]{prefix, Character.valueOf((char) level), suffix});
        }
    }

    public static int toLevelIndex(int kind) {
        return kind != 11 && kind != 10 ? kind - 1 : 0;
    }

    public final void applyNumbering(KeyWriter props) {
        Object listType = props.get(1642);
        if (listType == null) {
            this.needsNewList = true;
        } else {
            int kind = (Integer) listType;
            if (kind == 12) {
                props.setOwn(1120, Integer.valueOf(0));
                props.setOwn(1110, Integer.valueOf(12));
            } else {
                StreamHeader header = (StreamHeader) props.get(1641);
                if (header != null) {
                    StyleNode2 list = this.currentList;
                    boolean replaceList;
                    if (!this.needsNewList && list != null && list.resolveNode().lineWidth == ((kind == 10 || kind == 11) ? 0 : 1)) {
                        if (kind == 10 || kind == 11) {
                            int level = toLevelIndex(kind);
                            int expectedType = kind == 11 ? 23 : header.tableInfo.version & 255;
                            ComputedStyle style;
                            if (kind == 11) {
                                style = this.currentList.entries.getItem(0).context;
                            } else {
                                style = this.currentList.getItems().getItem(level);
                            }

                            replaceList = style.getType() != expectedType || !MessageFormatter.matches(style.getName(), buildLabel(header, kind)) || header.enabled;
                        } else {
                            replaceList = false;
                        }
                    } else {
                        replaceList = true;
                    }

                    if (replaceList) {
                        this.needsNewList = false;
                        if (kind == 11) {
                            if (this.numbering == null) {
                                StyleRecord3 record = new StyleRecord3(this.section, this.section.resources.nextOverrideId(), 0, 0);
                                Strings.addInto(this.section.resources.listOverrides, record);
                                ComputedStyle first = record.attributes.get(0);
                                first.setType(23);
                                first.setName("*");
                                first.setSize(0);
                                this.numbering = record;
                            }

                            list = new StyleNode2(this.numbering, this.section.resources.nextListId());
                            this.section.resources.registerList(list);
                            CopyableState4 entry = new CopyableState4(this.section, 0);
                            Strings.addInto(list.entries, entry);
                            entry.keepLines = true;
                        } else {
                            list = this.section.resources.addList(kind < 10 ? 1 : 0);
                        }

                        this.currentList = list;
                    }

                    BorderInfo info = header.tableInfo;
                    int level = toLevelIndex(kind);
                    StyleNode2 current = this.currentList;
                    ComputedStyle style;
                    if (kind == 11) {
                        style = current.entries.getItem(0).context;
                    } else {
                        style = current.getItems().getItem(level);
                    }

                    style.setType(kind != 11 ? info.version & 255 : 23);
                    String fontName = this.section.properties.getFamilyName(info.width);
                    style.getProps().setOwn(230, new ThemeFont(fontName));
                    style.getProps().setOwn(240, new ThemeFont(fontName));
                    String label;
                    if (info.hasBorder && level > 0) {
                        ItemList13 levels = this.currentList.resolveNode().attributes;
                        ComputedStyle previous = levels.get(level - 1);
                        if (!StringUtil.isNotBlank(previous.getName())) {
                            previous.setName(MessageFormatter.format("{0}", new Object[]{Character.valueOf((char) (level - 1))}));
                            previous.setSize(info.spacing);
                        }

                        label = MessageFormatter.format("{0}{1}", new Object[]{previous.getName(), buildLabel(header, kind)});
                    } else {
                        label = buildLabel(header, kind);
                    }

                    style.setName(label);
                    style.setSize(info.spacing);
                    style.setHidden(true);
                    style.setOffset(info.right);
                    style.setIndent(info.left);
                    if (kind == 11) {
                        style.getBox().setOwn(1160, props.getOrDefault(1160));
                        props.remove(1160);
                        props.remove(1170);
                    } else {
                        style.getBox().setOwn(1160, (level + 1) * info.left);
                    }

                    if (info.hasShadow) {
                        style.getBox().setOwn(1170, -info.left);
                    }

                    props.setIndentValue(current.index);
                    props.setOwn(1110, Integer.valueOf(ComputedStyle.clampType(toLevelIndex(kind))));
                }
            }
        }
    }
}
