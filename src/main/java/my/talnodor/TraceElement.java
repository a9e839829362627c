/*
 * A note element that shows a handwritten trace as an inline drawable and saves itself as a tree
 * of blocks. loadFromBlock reads child blocks for the trace, pending content, alignment mode and
 * padding flags; toBlock writes them back and caches the result until applyFont marks it dirty.
 * createDrawable builds or reuses a TraceDrawable, sizes it from the font and the trace bounds,
 * and wraps it in a LayerDrawable. While the note is being edited, the drawer reports changes
 * through an ElementRefresher, which stores the drawer's bytes under getName, the md5 of the
 * block.
 */
package my.talnodor;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import my.talnodor.common.ByteConverter;
import my.talnodor.common.MarketingUtils;
import my.talnodor.graphics.TraceDrawable;
import my.talnodor.graphics.TraceDrawableFactory;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.NoteContentSource;
import my.talnodor.newnote.block.Block;
import my.talnodor.newnote.noteelem.DrawableElement;
import my.talnodor.text.style.Font;
import my.talnodor.text.style.Font.Field;

public class TraceElement extends DrawableElement implements NoteContentSource {
    /**
     * Returned by toBlock until dirty is set; loadFromBlock keeps the loaded block here.
     */
    private Block cachedBlock;
    TraceDrawable traceDrawer = null;
    /**
     * Bytes waiting for the drawer; createDrawable hands them over once and then clears this
     * field.
     */
    private byte[] content = null;
    private boolean leftPadded = true;
    private boolean fitWidth = false;
    /**
     * Alignment returned by getAlignment: 0 by default, 2 from the full constructor, or the value
     * of a type-53 block.
     */
    private int mode = 0;
    private Runnable refreshTask = new ElementRefresher(this);
    /**
     * Starts true so that the first toBlock on a new element builds a block.
     */
    private boolean dirty = true;
    private Trace trace;

    @Override
    protected int getElementType() {
        return 47;
    }

    public TraceElement(Note2 note) {
        super(note);
    }

    public TraceElement(Note2 note, Trace trace, Font font, boolean leftPadded, boolean fitWidth) {
        super(note);
        applyFont(font);
        this.trace = trace;
        this.mode = 2;
        this.leftPadded = leftPadded;
        this.fitWidth = fitWidth;
    }

    @Override
    public void loadFromBlock(Block block) {
        super.loadFromBlock(block);
        for (Block child : block) {
            // Child types: 46 trace, 52 content, 53 mode, 54 leftPadded, 55 fitWidth; any other
            // type is skipped.
            switch (child.getType()) {
                case 46:
                    this.trace = new Trace();
                    this.trace.fromBlock(child);
                    break;
                case 52:
                    this.content = child.getContent();
                    break;
                case 53:
                    this.mode = ByteConverter.readInt(child.getContent());
                    break;
                case 54:
                    this.leftPadded = ByteConverter.readBoolean(child.getContent());
                    // falls through: fitWidth takes the same value until a type-55 block sets it
                case 55:
                    this.fitWidth = ByteConverter.readBoolean(child.getContent());
                    break;
            }
        }
        // With dirty cleared, toBlock returns the loaded block as is until a font change marks it
        // dirty.
        this.cachedBlock = block;
        this.dirty = false;
    }

    @Override
    public void setPayload(byte[] content) {
        this.content = content;
    }

    @Override
    public synchronized boolean applyFont(Font font, Field... fields) {
        boolean changed;
        // The tool type is read before the change so that switching tools drops the drawer and
        // createDrawable builds a new one; a colour or width change keeps it.
        int writingToolType = getFont().getWritingToolType();
        changed = super.applyFont(font, fields);
        if (writingToolType != getFont().getWritingToolType()) {
            this.traceDrawer = null;
        }
        if (changed) {
            this.dirty = true;
        }
        return changed;
    }

    @Override
    public synchronized Block toBlock() {
        if (this.cachedBlock == null || this.dirty) {
            // Rebuilt from the base block plus the trace, mode, leftPadded and fitWidth children,
            // in that order.
            this.cachedBlock = super.toBlock();
            this.cachedBlock.append(this.trace.toBlock());
            this.cachedBlock.append(new Block(53, ByteConverter.toBytes(this.mode), null));
            this.cachedBlock.append(new Block(54, ByteConverter.toBytes(this.leftPadded), null));
            this.cachedBlock.append(new Block(55, ByteConverter.toBytes(this.fitWidth), null));
            this.dirty = false;
        }
        return this.cachedBlock;
    }

    @Override
    protected synchronized Drawable createDrawable() {
        Runnable changeListener = null;
        int leftPadding;
        float density = MarketingUtils.getDensity(getContext());
        Font font = getFont();
        int foreground = font.getForeground();
        // Stroke width is scaled from the trace's unpadded height.
        float scaledWidth = font.getScaledWidth(this.trace.getOuterBounds(0.0f).height());
        // the drawer only reports changes while the note is being edited
        if (getNote().isEditing()) {
            changeListener = this.refreshTask;
        }
        if (this.traceDrawer == null) {
            this.traceDrawer = TraceDrawableFactory.create(getContext(), this.trace, foreground, scaledWidth, font.getWritingToolType(), changeListener);
        } else {
            this.traceDrawer.setColor(foreground);
            this.traceDrawer.setWidth(scaledWidth);
            this.traceDrawer.setChangeListener(changeListener);
        }
        RectF outerBounds = this.trace.getOuterBounds(scaledWidth);
        // aspect ratio of the trace
        float aspectRatio = outerBounds.width() / outerBounds.height();
        // Height is the font size in density pixels and width follows the aspect ratio: size 20,
        // density 2 and bounds of 300x100 give height 40 and width 120.
        float height = getFont().getSize() * density;
        float width = height * aspectRatio;
        int scriptOffset = (int) (font.getScriptRatio() * font.getSize() * density);
        if (this.leftPadded) {
            leftPadding = (int) (font.getSmallRatio() * font.getSize() * density);
        } else {
            leftPadding = 0;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{this.traceDrawer});
        // The layer covers leftPadding plus width by scriptOffset plus height, so padding and
        // offset are included in the element's size.
        layerDrawable.setBounds(0, 0, toMinPixels(leftPadding + width), toMinPixels(scriptOffset + height));
        // Without fitWidth the drawer starts at x 0, which leaves the padding as empty space to
        // its right inside the layer.
        if (!this.fitWidth) {
            leftPadding = 0;
        }
        this.traceDrawer.setBounds(leftPadding, scriptOffset, toMinPixels(width) + leftPadding, toMinPixels(height) + scriptOffset);
        // Pending bytes are passed to the drawer only once, so later calls keep whatever the
        // drawer holds.
        if (this.content != null) {
            this.traceDrawer.setContent(this.content);
            this.content = null;
        }
        return layerDrawable;
    }

    @Override
    protected int getAlignment() {
        return this.mode;
    }

    @Override
    public byte[] getPayload() {
        // Pending content comes first, then the drawer's cached bytes, and null when neither
        // exists.
        return this.content != null ? this.content : this.traceDrawer != null ? this.traceDrawer.getCachedBytes() : null;
    }

    @Override
    public String getName() {
        // May rebuild the cached block, and the name changes whenever the serialized data does.
        return toBlock().md5();
    }
}
