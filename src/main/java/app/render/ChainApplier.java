/*
 * Applies a chain of paint transformers to an image and returns the resulting bytes. When the
 * first transformer has order 1 and none after it has order 2, that transformer runs alone; the
 * image is then rebuilt from its bytes, and the rest of the chain recurses on the rebuilt image.
 * Otherwise every transformer paints the same image in array order. Example: orders [1, 3, 1] run
 * the first alone, then recurse on [3, 1], which paints in a single pass.
 */
package app.render;

import app.core.ImageProcessor;

public final class ChainApplier{
    
    public final byte[] runChain(ImageProcessor img, PaintTransformer[] array, int p, 
            BorderStyle style){
        boolean stages = false;
        ImageProcessor row = null;
        // The first transformer runs on its own only when no later one has order 2.
        if(array.length >= 2 && array[0].getOrder() == 1){
            stages = true;
            for(int z = 1; z < array.length; z++){
                if(array[z].getOrder() == 2){
                    stages = false;
                    break;
                }
            }
        }
        if(stages){
            array[0].visitPaint(img, p, style);
            img.flushPending();
            // The rebuilt image lives only for the recursive call, and the finally block disposes
            // of it even if a transformer throws.
            row = new ImageProcessor(img.toBytes());
            try{
                PaintTransformer[] others = new PaintTransformer[array.length - 1];
                for(int i = 1; i < array.length; i++){
                    others[i - 1] = array[i];
                }
                return runChain(row, others, p, style);
            }finally{
                row.dispose();
            }
        } else {
            // With an empty array nothing is painted, and the image's current bytes are returned.
            for(PaintTransformer handler : array){
                handler.visitPaint(img, p, style);
            }
        }
        img.flushPending();
        return img.toBytes();
    }
}
