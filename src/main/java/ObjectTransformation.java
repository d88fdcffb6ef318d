/*
 * Builds an object's transform from parts set one at a time: a view, a translation and three axis
 * rotations. Callers run identity, then the setters, then calculateTransformation. That method
 * multiplies view × translation × X × Y × Z, so the Z rotation reaches a vertex first.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Vector3D;

public class ObjectTransformation {

	AffineTrans resultMatrix = new AffineTrans();
	AffineTrans viewMatrix = new AffineTrans();
	
	AffineTrans translateMatrix = new AffineTrans();
	AffineTrans rotateMatrixX = new AffineTrans();
	AffineTrans rotateMatrixY = new AffineTrans();
	AffineTrans rotateMatrixZ = new AffineTrans();
	
	public void identity(){
		resultMatrix.setIdentity();
		viewMatrix.setIdentity();
		translateMatrix.setIdentity();
		rotateMatrixX.setIdentity();
		rotateMatrixY.setIdentity();
		rotateMatrixZ.setIdentity();
	}
	
	public void setLookAt(Vector3D position, Vector3D lookAt, Vector3D up){
		viewMatrix.lookAt(position, lookAt, up);
	}
	
	public void setRotation(int xRot, int yRot, int zRot){
		rotateMatrixX.setRotationX(xRot);
		rotateMatrixY.setRotationY(yRot);
		rotateMatrixZ.setRotationZ(zRot);
	}
	
	/**
	 * Writes only the translation column and relies on identity() for the other entries.
	 */
	public void setTranslation(int xTrans, int yTrans, int zTrans){
		translateMatrix.m03 = xTrans;
		translateMatrix.m13 = yTrans;
		translateMatrix.m23 = zTrans;
	}
	
	public AffineTrans calculateTransformation(){
		resultMatrix.mul(viewMatrix, translateMatrix);
		resultMatrix.mul(rotateMatrixX);
		resultMatrix.mul(rotateMatrixY);
		resultMatrix.mul(rotateMatrixZ);
		// Returns the same resultMatrix object on every call, and it is reused each time.
		return resultMatrix;
	}
}
