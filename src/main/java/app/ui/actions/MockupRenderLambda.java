/*
 * Builds a shared strip image, once, showing the current sticker on four product mockups, and
 * stores it in MockupCache.bitmap. The sticker is decoded from the fragment's stickerPath. Each
 * tile's background is then read from the app assets, drawn into its slot and recycled, and the
 * sticker is drawn on top with geometry chosen per product. Tiles sit side by side, so tile pos
 * covers x from tileSize * pos to tileSize * (pos + 1). invoke runs the body at once and returns
 * Unit.
 */
package app.ui.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.photostostickers.fragments.DrawingFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.editor2.StickerRenderer;
import app.mockup.MockupCache;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class MockupRenderLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DrawingFragment fragment;

    public MockupRenderLambda(DrawingFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MockupRenderLambda(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope coroutineScope = (CoroutineScope) p1;
        Continuation completion = (Continuation) p2;
        MockupRenderLambda lambda = (MockupRenderLambda) create(coroutineScope, completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);

        // stickerPath must be set before this runs, otherwise an uninitialized-property exception
        // is thrown.
        String str = this.fragment.stickerPath;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stickerPath");
            throw null;
        } else {
            Bitmap stickerBitmap = StickerRenderer.decodeSampled(4, str);
            // A failed decode leaves the cache untouched.
            if (stickerBitmap != null) {
                Context context = this.fragment.getMainActivity();
                int mockupSize = this.fragment.getResources().getDimensionPixelSize(2131166081);
                // When the cache already holds a bitmap nothing is drawn, even if the sticker has
                // changed since it was built.
                if (MockupCache.bitmap == null) {
                    // Tiles are capped at 280 px. For example, a mockup size of 320 gives 280-px
                    // tiles and a 1120 x 280 strip.
                    int tileSize = Math.min(mockupSize, 280);
                    int tilesX = 4;
                    int tilesY = 1;
                    MockupCache.bitmap = Bitmap.createBitmap(tileSize * tilesX, tileSize * tilesY, Bitmap.Config.ARGB_8888);
                    ArrayList fileList = new ArrayList(tilesX);
                    for (int index = 0; index < tilesX; index++) {
                        // Fills the list in slot order: mug, t-shirt, keychain, socks.
                        fileList.add(index != 0 ? (index != 1 ? (index != 2 ? "socks.jpg" : "keychain.jpg") : "t-shirt.jpg") : "mug.jpg");
                    }
                    Paint basePaint = new Paint();
                    basePaint.setFilterBitmap(true);
                    basePaint.setAntiAlias(true);
                    // Background rectangle for the current tile. It starts at the origin and
                    // advances by tileSize after each tile.
                    RectF tileRect = new RectF(0.0f, 0.0f, tileSize, tileSize);
                    Bitmap cachedBitmap = MockupCache.bitmap;
                    Intrinsics.checkNotNull(cachedBitmap);
                    // The canvas writes straight into the cached bitmap, and no copy is made.
                    Canvas localCanvas = new Canvas(cachedBitmap);
                    for (int pos = 0; pos < fileList.size(); pos++) {
                        String bgFile = (String) fileList.get(pos);
                        String fullPath = "renvivik/" + bgFile;
                        Intrinsics.checkNotNullParameter(fullPath, "path");
                        Bitmap bgBmp = null;
                        // try-with-resources closes the stream. A read error is swallowed and
                        // leaves bgBmp null, so that slot keeps the new bitmap's transparent
                        // pixels while the sticker is still drawn over it.
                        try (InputStream bgStream = context.getAssets().open(fullPath)) {
                            bgBmp = BitmapFactory.decodeStream(bgStream);
                        } catch (IOException e) {}
                        if (bgBmp != null) {
                            localCanvas.drawBitmap(bgBmp, null, tileRect, basePaint);
                        }
                        if (bgBmp != null) {
                            // Recycled right after drawing, since this background is not used
                            // again.
                            bgBmp.recycle();
                        }
                        Rect drawArea = new Rect();
                        Paint drawPaint = new Paint();
                        drawPaint.setAntiAlias(true);
                        drawPaint.setFilterBitmap(true);
                        // Each branch compares the name's hash and then confirms with equals. A
                        // name that matches none of them falls through to the scattered pattern
                        // below.
                        int hash = bgFile.hashCode();
                        drawSticker: {
                            if (hash != -1305351728) {
                                if (hash != -1162858571) {
                                    if (hash == 1399862578 && bgFile.equals("mug.jpg")) {
                                        // With 280-px tiles the mug sticker is 106 px, at x 87 and
                                        // y (int)(87 * 1.25) = 108, which gives (87, 108, 193,
                                        // 214) in slot 0.
                                        int stickerSize = (int) (tileSize * 0.38f);
                                        int offsetX = (tileSize - stickerSize) / 2;
                                        int offsetY = (int) (offsetX * 1.25f);
                                        drawArea.set(offsetX, offsetY, offsetX + stickerSize, offsetY + stickerSize);
                                        drawArea.offset(tileSize * pos, 0);
                                        localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                                        break drawSticker;
                                    }
                                } else if (bgFile.equals("keychain.jpg")) {
                                    // With 280-px tiles the size is 98, x is (int)(91 * 1.4) = 127
                                    // and y is (int)(91 * 1.5) = 136. Shifting 560 px into slot 2
                                    // gives (687, 136, 785, 234).
                                    int stickerSize = (int) (tileSize * 0.35);
                                    int offsetX = (int) ((int)((tileSize - stickerSize) / 2) * 1.4f);
                                    int offsetY = (int) ((int)((tileSize - stickerSize) / 2) * 1.5f);
                                    drawArea.set(offsetX, offsetY, offsetX + stickerSize, offsetY + stickerSize);
                                    drawArea.offset(tileSize * pos, 0);
                                    localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                                    break drawSticker;
                                }
                            } else if (bgFile.equals("t-shirt.jpg")) {
                                // With 280-px tiles the size is 81 and both offsets are 99,
                                // centring the sticker on the tile. Shifting 280 px into slot 1
                                // gives (379, 99, 460, 180).
                                int stickerSize = (int) (tileSize * 0.29f);
                                int offsetX = (int)((tileSize - stickerSize) / 2);
                                drawArea.set(offsetX, offsetX, offsetX + stickerSize, offsetX + stickerSize);
                                drawArea.offset(tileSize * pos, 0);
                                localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                                break drawSticker;
                            }
                            // Any other mockup gets a scattered pattern of small stickers
                            int stickerSize = (int) (tileSize * 0.1f);
                            // With 280-px tiles the first small sticker is 28 px at (141, 25),
                            // before the 840-px shift into slot 3.
                            int offsetX = (int) ((int)((tileSize - stickerSize) / 2) * 1.12f);
                            int offsetY = (int) ((int)((tileSize - stickerSize) / 2) * 0.2f);
                            drawArea.set(offsetX, offsetY, offsetX + stickerSize, offsetY + stickerSize);
                            drawArea.offset(tileSize * pos, 0);
                            localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                            // For a 28-px sticker, dx is 25 and dy is 30. Each following offset is
                            // relative to the previous rectangle, so the pattern steps down the
                            // tile for eight copies in all.
                            int dx = (int) (stickerSize * 0.9f);
                            int dy = (int) (stickerSize * 1.08f);
                            drawArea.offset(dx, dy);
                            localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                            drawArea.offset(-dx, dy);
                            localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                            drawArea.offset(dx, dy);
                            localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                            drawArea.offset(-stickerSize, dy);
                            localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                            drawArea.offset(-(int) (0.5f * stickerSize), (int) (stickerSize * 1.3f));
                            localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                            int moveX = (int) (stickerSize * 0.1f);
                            drawArea.offset(moveX, (int) (stickerSize * 1.1f));
                            localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                            drawArea.offset(-(int) (stickerSize * 1.4f), -moveX);
                            localCanvas.drawBitmap(stickerBitmap, null, drawArea, drawPaint);
                        }
                        // Moves the background rectangle by tileSize, matching the sticker offsets
                        // tileSize * pos.
                        tileRect.offset(tileSize, 0);
                    }
                }
            }
            // Every path that does not throw returns Unit, whether or not a bitmap was drawn.
            return Unit.INSTANCE;
        }
    }
}
